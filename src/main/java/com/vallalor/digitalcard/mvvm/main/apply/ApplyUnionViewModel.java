/*
 * Turns union application and authorization actions into network calls and reports their outcomes
 * through LiveData. publishCredential sends a multipart form and posts the verify result to vcUrl,
 * and reverseAuthorization posts its result to reverseAuth. uploadVp runs a chain of requests:
 * fetch the applicant's DID document, derive the card's private key, build and SM4-encrypt a
 * presentation, wrap the SM4 key with the applicant's SM2 public key, sign a fetched code, upload,
 * then notify the callback and set uploadStatus to "1". Failures on these paths go to the
 * inherited errorLiveData as ErrorData, with type 2 for publishing and 1112 for authorization.
 * Each request is bound to the LifecycleOwner passed in through Api.applySchedulers.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.ReverseAuthReqBean;
import com.vallalor.digitalcard.bean.request.UpdateStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.bean.response.ReverseAuthRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.PresentationService;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.PresentationServer;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.external.PresentationExternal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApplyUnionViewModel  extends BaseViewModel {

    /**
     * Holds the verify result from publishCredential; created lazily by getVcUrl, so read it
     * through the getter.
     */
    private MutableLiveData<VerifyRspBean> vcUrl;


    /**
     * Creates the LiveData on first call and returns that same instance afterwards, so observers
     * and the postValue in the request callback share one object.
     */
    public MutableLiveData<VerifyRspBean> getVcUrl() {
        if (null == vcUrl) {
            vcUrl = new MutableLiveData<>();
        }
        return vcUrl;
    }

    /**
     * Shows loading first and hides it in both callbacks. File parts are attached only when
     * hasUniformCreditCode parses as true; the text fields, did and unionCode are added in every
     * case.
     */
    public void publishCredential(LifecycleOwner provider, String did,
                                  String hasUniformCreditCode,
                                  String unionName,
                                  String unionPerson,
                                  String unionPersonIdNumber,
                                  String superiorUnion ,
                                  String unionType,
                                  String meetingEstablishmentTime,
                                  String unionPersonNationalEmblem ,
                                  String unionPersonHumanFace,
                                  String organizationalLegalPerson ,
                                  String unionCode) {
        showLoading();

        List<MultipartBody.Part> fileList = new ArrayList<>();
        // Boolean.valueOf accepts only "true" in any letter case, so "TRUE" attaches files while
        // "1", "yes" or null attach none.
        if(Boolean.valueOf(hasUniformCreditCode)){
            // Each file argument is a local path. An empty or null path skips that part, and the
            // form field name matches the parameter name.
            if(!TextUtils.isEmpty(unionPersonNationalEmblem)){
                File file=new File(unionPersonNationalEmblem);
                RequestBody requestFile_Receipt = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body_receipt = MultipartBody.Part.createFormData("unionPersonNationalEmblem", file.getName(), requestFile_Receipt);
                fileList.add(body_receipt);
            }

            if(!TextUtils.isEmpty(unionPersonHumanFace)){
                File file=new File(unionPersonHumanFace);
                RequestBody requestFile_Receipt = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body_receipt = MultipartBody.Part.createFormData("unionPersonHumanFace", file.getName(), requestFile_Receipt);
                fileList.add(body_receipt);
            }

            if(!TextUtils.isEmpty(organizationalLegalPerson)){
                File file=new File(organizationalLegalPerson);
                RequestBody requestFile_Receipt = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body_receipt = MultipartBody.Part.createFormData("organizationalLegalPerson", file.getName(), requestFile_Receipt);
                fileList.add(body_receipt);
            }
        }

        // Text parts go after any file parts, in this fixed order; the did is sent under the field
        // name unionDid.
        MultipartBody.Part part_hasUniformCreditCode = MultipartBody.Part.createFormData("hasUniformCreditCode", hasUniformCreditCode);
        fileList.add(part_hasUniformCreditCode);
        MultipartBody.Part part_unionName=MultipartBody.Part.createFormData("unionName", unionName);
        fileList.add(part_unionName);
        MultipartBody.Part part_unionPerson=MultipartBody.Part.createFormData("unionPerson", unionPerson);
        fileList.add(part_unionPerson);
        MultipartBody.Part part_unionPersonIdNumber=MultipartBody.Part.createFormData("unionPersonIdNumber", unionPersonIdNumber);
        fileList.add(part_unionPersonIdNumber);
        MultipartBody.Part part_superiorUnion=MultipartBody.Part.createFormData("superiorUnion", superiorUnion);
        fileList.add(part_superiorUnion);
        MultipartBody.Part part_unionType=MultipartBody.Part.createFormData("unionType", unionType);
        fileList.add(part_unionType);
        MultipartBody.Part part_meetingEstablishmentTime=MultipartBody.Part.createFormData("meetingEstablishmentTime", meetingEstablishmentTime);
        fileList.add(part_meetingEstablishmentTime);

        MultipartBody.Part part_unionDid=MultipartBody.Part.createFormData("unionDid", did);
        fileList.add(part_unionDid);
        MultipartBody.Part part_unionCode=MultipartBody.Part.createFormData("unionCode", unionCode);
        fileList.add(part_unionCode);

        // The path and the second string are passed to the service method as they stand, with the
        // whole part list as the multipart body.
        Api.getService(ApiService.class).publishCredential("/openfeign/unionIdentity/v1/union-Verify","UE9BYR6osTZlRaYkP86ajP3bg37XQVYvuLl7gJ67FG37osrkgt5FWYZyNqv=",fileList)
                .compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> data) {
                        hideLoading();
                        // A business success is code 200; any other code reports the server's msg
                        // as an error of type 2 and leaves vcUrl unchanged.
                        if (data.code == 200) {
                            getVcUrl().postValue(data.data);
                        } else {
                            ErrorData errorData =new ErrorData();
                            errorData.type = 2;
                            errorData.msg=data.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Loading is hidden before the error is posted, so the indicator is
                        // cleared on transport failures as well.
                        hideLoading();
                        e.printStackTrace();
                        ErrorData errorData =new ErrorData();
                        errorData.type = 2;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Wraps a plain string as a text/plain request body.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    /**
     * Sends a status update with status value 3 for the given did and vcId. Neither callback posts
     * to any LiveData and no loading is shown, so callers get no result from this method.
     */
    public void deleteCredential(LifecycleOwner provider, String did,String vcId) {
        UpdateStatusReqBean reqBean = new UpdateStatusReqBean();
        reqBean.setDid(did);
        reqBean.setStatus(3);
        reqBean.setVcId(vcId);
        Api.getService(ApiService.class).saveStatus(reqBean)
                .compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> cardBean) {
                        if (cardBean.code == 200) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    //反向授权
    private MutableLiveData<ReverseAuthRspBean> reverseAuth;

    /**
     * Same lazy pattern as getVcUrl: one LiveData instance, created on first access.
     */
    public MutableLiveData<ReverseAuthRspBean> getReverseAuth() {
        if (null == reverseAuth) {
            reverseAuth = new MutableLiveData<>();
        }
        return reverseAuth;
    }

    /**
     * Sends the did as memberDid with a fixed type of "OrgMemberCredential". Code 200 posts the
     * response data to reverseAuth; any other code or a transport error posts type 1112 with the
     * message.
     */
    public void reverseAuthorization(LifecycleOwner provider, String did,String auth) {
        ReverseAuthReqBean reqBean = new ReverseAuthReqBean();
        reqBean.setAuth(auth);
        reqBean.setMemberDid(did);
        reqBean.setType("OrgMemberCredential");
        Api.getService(ApiService.class).unionMemberReverseAuthorization(reqBean)
                .compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<ReverseAuthRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReverseAuthRspBean> authBean) {
                        if (authBean.code == 200) {
                            getReverseAuth().postValue(authBean.data);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = authBean.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1112;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }


    //授权操作
    private MutableLiveData<String> uploadStatus;
    /**
     * Only the value "1" is posted here, and only after the callback endpoint at the end of
     * uploadVp answers "true".
     */
    public MutableLiveData<String> getUploadStatus() {
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    //查询申请方didDocument，生成VP并上传授权
    public void uploadVp(LifecycleOwner provider,String did,List<String> vcStrList,String uuid,String callback) {
        // Each nested request starts only inside the previous one's onSuccess, so the stages run
        // strictly in order and a failure at any stage stops the rest. Every stage reports errors
        // as type 1112.
        Api.getService(ApiService.class).getDidDocByDid(did)
                .compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<SearchDidResBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> didResBean) {
                        // The try covers the synchronous work of this stage: parsing, key
                        // derivation, presentation building, encryption and request setup.
                        // Exceptions thrown later inside nested callbacks run after this block has
                        // returned, so they are not caught here.
                        try {
                            // The response value is the applicant's DID document as a JSON string.
                            // Its first authentication entry supplies both the SM2 public key and
                            // the key id used below.
                            DidDocument didDocument = GsonUtils.fromJson(didResBean.data.getValue(), DidDocument.class);
                            // The card's current DID becomes both the presentation holder and the
                            // authorizationDid of the upload.
                            String cardDid=App.get().getCardInfo().getCurrentDID().getDid();

                            // Derived once and captured by the nested callback, so the
                            // presentation and the code signature come from the same private key.
                            String privateKey=generateSubFirstPrivateKey();

                            LinkedList<Object> vcCombination = new LinkedList<>();
                            // A null list gives an empty combination; each string must parse as a
                            // JSON object, or the catch below reports the failure.
                            if(vcStrList!=null){
                                for(String vcStr: vcStrList){
                                    vcCombination.add(JSONObject.parseObject(vcStr));
                                }
                            }

                            // The presentation is built with the card DID as holder, sort 0, the
                            // SM2 scheme and the derived private key in hex.
                            PresentationExternal presentationExternal = new PresentationExternal();
                            presentationExternal.setHolder(cardDid);
                            presentationExternal.setSort(0);
                            presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
                            presentationExternal.setPrivateHex(privateKey);
                            presentationExternal.setVcCombination(vcCombination);

                            PresentationService presentationService = new PresentationServer();
                            String vp = presentationService.generatePresentation(presentationExternal);

                            //生成SM4秘钥
                            EncryptionStrategy encryptionStrategy=EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
                            // A fresh SM4 key is made for each call; the key material is read from
                            // the "publicKey" entry of the returned map.
                            HashMap<String, String> map=encryptionStrategy.generateKey();
                            String sm4Key=map.get("publicKey");
                            // The presentation is encrypted with the symmetric key, and that
                            // ciphertext is sent as authorizationData.
                            String signData=encryptionStrategy.applyDataEncryption(sm4Key,vp);


                            //使用申请方SM2公钥加密SM4秘钥
                            EncryptionStrategy sm2Encryption=EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                            // Hybrid encryption: only the short SM4 key is encrypted with the
                            // applicant's SM2 public key. The id of that same authentication entry
                            // is sent as applySecretKeyId, so the receiving side can find the
                            // matching private key.
                            String encryptKey=sm2Encryption.applyDataEncryption(didDocument.getAuthentication().get(0).getPublicKey(),sm4Key);


                            UploadAuthRequestBean requestBean=new UploadAuthRequestBean();
                            requestBean.setApplyDid(did);
                            requestBean.setApplySecretKeyId(didDocument.getAuthentication().get(0).getId());
                            requestBean.setAuthorizationDid(cardDid);
                            requestBean.setAuthorizationData(signData);
                            requestBean.setEncryptSymmetricKey(encryptKey);
                            requestBean.setUuidServiceCode(uuid);

                            // Fetches a code for the card's DID; the code is signed and attached
                            // to the same request bean before upload.
                            Api.getService(ApiService.class).getVcCode(requestBean.getAuthorizationDid()).compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                                    VcCodeRspBean vcCodeRspBean =vcCodeRspBeanBaseResponse.data;
                                    // Null data counts as a failure: this observer's own onFailure
                                    // is called with the server's msg, and the return stops the
                                    // chain.
                                    if (vcCodeRspBean == null) {
                                        onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                                        return;
                                    }
                                    EncryptionStrategy encryptionStrategy=EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                    SecretKey secretKey=new SecretKey();
                                    secretKey.setPrivateKey(privateKey);
                                    secretKey.setJsonString(vcCodeRspBean.getCode());
                                    // Signs the code with the key derived above, so the server can
                                    // check it against the card's public key.
                                    String signatureValue=encryptionStrategy.applySignData(secretKey);

                                    // This local document is the card's own DID document, not the
                                    // applicant's; its first authentication id tells the server
                                    // which key to use to verify the signature.
                                    DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                    String keyId=didDocument.getAuthentication().get(0).getId();

                                    requestBean.setAuthenticationCode(vcCodeRspBean.getCode());
                                    requestBean.setAuthenticationCodeSignature(signatureValue);
                                    requestBean.setAuthenticationSecretKeyId(keyId);

                                    Api.getService(ApiService.class).uploadAuth(requestBean)
                                            .compose(Api.applySchedulers(provider, new BaseObserver<BaseResponse<String>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<String> cardInfoRspBeanBaseResponse) {
                                                    // This endpoint signals success with code 1, not the
                                                    // 200 checked by the other requests in this class.
                                                    if (cardInfoRspBeanBaseResponse.code == 1) {
                                                        // This requestBean is a new status request that
                                                        // shadows the upload bean; it carries status "1" and
                                                        // the same uuid as the upload.
                                                        AuthStatusReqBean requestBean = new AuthStatusReqBean();
                                                        requestBean.setStatus("1");
                                                        requestBean.setUuid(uuid);
                                                        // The callback argument is Base64-encoded; the
                                                        // decoded string is the target passed to
                                                        // uploadAuthByOtherUrl.
                                                        Api.getService(ApiService.class).uploadAuthByOtherUrl(Base64.decodeStr(callback), requestBean)
                                                                .compose(Api.applySchedulers(provider, new BaseObserver<AuthRspBean>() {
                                                                    @Override
                                                                    public void onSuccess(AuthRspBean authRspBean) {
                                                                        // Only the exact lowercase string "true" counts as
                                                                        // success; for example "TRUE", "false" or an empty
                                                                        // result posts an error with a fixed message.
                                                                        if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                                                            getUploadStatus().postValue("1");
                                                                        } else {
                                                                            ErrorData errorData = new ErrorData();
                                                                            errorData.type = 1112;
                                                                            errorData.msg = "回调接口失败";
                                                                            errorLiveData.postValue(errorData);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable e) {
                                                                        ErrorData errorData = new ErrorData();
                                                                        errorData.type = 1112;
                                                                        errorData.msg = e.getMessage();
                                                                        errorLiveData.postValue(errorData);
                                                                    }
                                                                }));
                                                    } else {
                                                        ErrorData errorData = new ErrorData();
                                                        errorData.type = 1112;
                                                        errorData.msg = cardInfoRspBeanBaseResponse.msg;
                                                        errorLiveData.postValue(errorData);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable e) {
                                                    ErrorData errorData = new ErrorData();
                                                    errorData.type = 1112;
                                                    errorData.msg = e.getMessage();
                                                    errorLiveData.postValue(errorData);
                                                }
                                            }));

                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    ErrorData errorData = new ErrorData();
                                    errorData.type = 1112;
                                    errorData.msg = e.getMessage();
                                    errorLiveData.postValue(errorData);
                                }
                            }));

                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = "查询申请方didDocument失败";
                            errorLiveData.postValue(errorData);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData =new ErrorData();
                        errorData.type = 1112;
                        errorData.msg="查询申请方didDocument失败";
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Derives the current DID's private key in steps: decrypt the stored password through
     * FingerPrintUtil, use its SHA1 hash as the SM4 key, decrypt the stored private info, read the
     * mnemonic from that JSON, make a seed, then derive the child key at the stored path. Any
     * failure throws, and uploadVp's catch reports it.
     */
    private String generateSubFirstPrivateKey() {
        String pwd = FingerPrintUtil.getInstance()
                .decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // ISO-8859-1 maps each char from 0 to 255 back to one byte, so the stored string returns
        // the ciphertext bytes unchanged; the plaintext is then read as UTF-8. A missing entry
        // gives the default "".
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        // The path of the first create-key request of the current DID picks which child key the
        // seed yields.
        CardKeyBean cardKeyBean= App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }

    /**
     * Sends the given status and uuid to the Base64-decoded callback, the same request shape as
     * the last step of uploadVp. Both callbacks are empty, so the outcome is not posted to any
     * LiveData.
     */
    public void reportStatusToServer(LifecycleOwner provider, String callback, String uuid,String status) {
        AuthStatusReqBean requestBean = new AuthStatusReqBean();
        requestBean.setStatus(status);
        requestBean.setUuid(uuid);
        Api.getService(ApiService.class).uploadAuthByOtherUrl(Base64.decodeStr(callback), requestBean)
                .compose(Api.applySchedulers(provider, new BaseObserver<AuthRspBean>() {
                    @Override
                    public void onSuccess(AuthRspBean authRspBean) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }
}
