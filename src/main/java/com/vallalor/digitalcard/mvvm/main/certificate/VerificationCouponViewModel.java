/*
 * Handles the credential presentation and redemption screens. Each public method makes one or two
 * HTTP calls through ApiService and hands its result to observers through lazily created
 * MutableLiveData fields. Failures go into the inherited errorLiveData as an ErrorData carrying a
 * numeric type. getVc and uploadAuthData follow the same challenge pattern: fetch a code by DID,
 * sign it with an SM2 private key, then send the code, the signature and the first authentication
 * key id of the current DID document in a second request. getVc rebuilds the private key from
 * locally stored, SM4-encrypted card data, while uploadAuthData receives it as an argument. The
 * methods do not call each other, so the screen chooses their order from what each LiveData emits.
 */
package com.vallalor.digitalcard.mvvm.main.certificate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.CheckCredentialReqBean;
import com.vallalor.digitalcard.bean.request.TradeCouponBackReqBean;
import com.vallalor.digitalcard.bean.request.TradeCouponReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.request.VerifierDidReqBean;
import com.vallalor.digitalcard.bean.response.ChengduRspBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.bean.response.VerifierDidRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;

/**
 * errorLiveData and hideLoading are not declared here; they come from BaseViewModel.
 */
public class VerificationCouponViewModel extends BaseViewModel {
    //vc信息
    private MutableLiveData<VcRspBean> vcData;
    /**
     * Each LiveData is created on first access. Posting always goes through the getter rather than
     * the field, so a post made before any observer subscribed never hits a null field.
     */
    public MutableLiveData<VcRspBean> getVcData(){
        if(null == vcData) vcData = new MutableLiveData<>();
        return vcData;
    }

    //查询验证方区块链中did信息
    private MutableLiveData<VerifierDidRspBean> verifierDid;
    public MutableLiveData<VerifierDidRspBean> getVerifierDid(){
        if(null == verifierDid) verifierDid = new MutableLiveData<>();
        return verifierDid;
    }
    //查询vc中用户did文档
    private MutableLiveData<DidDocument> didDoc;
    public MutableLiveData<DidDocument> getDidDoc(){
        if(null == didDoc) didDoc = new MutableLiveData<>();
        return didDoc;
    }

    //查询验证方返回的凭证状态
    private MutableLiveData<String> credentialStatus;
    /**
     * checkWorkCredentials posts an empty string on success; only the emission itself carries
     * meaning, not its value.
     */
    public MutableLiveData<String> getCredentialStatus(){
        if(null == credentialStatus) credentialStatus = new MutableLiveData<>();
        return credentialStatus;
    }

    //通知成都凭证状态
    private MutableLiveData<String> tradeCouponStatus;
    /**
     * tradeCoupon posts here with the same empty-string success signal.
     */
    public MutableLiveData<String> getTradeCouponStatus(){
        if(null == tradeCouponStatus) tradeCouponStatus = new MutableLiveData<>();
        return tradeCouponStatus;
    }

    //查询成都反馈状态
    private MutableLiveData<ChengduRspBean> feedbackStatus;
    /**
     * Receives the verificationConfirmation reply exactly as decoded, with no success check in
     * between.
     */
    public MutableLiveData<ChengduRspBean> getFeedbackStatus(){
        if(null == feedbackStatus) feedbackStatus = new MutableLiveData<>();
        return feedbackStatus;
    }

    //上传授权请求状态
    private MutableLiveData<String> uploadStatus;
    /**
     * uploadAuthData posts "1" here on success.
     */
    public MutableLiveData<String> getUploadStatus(){
        if(null == uploadStatus) uploadStatus = new MutableLiveData<>();
        return uploadStatus;
    }

    //查询vc状态
    private MutableLiveData<CredentialStatusRspBean> statusChange;
    /**
     * getVcStatus posts null both when the call fails and when the reply is not usable, so
     * observers must read null as "status unknown".
     */
    public MutableLiveData<CredentialStatusRspBean> getStatusChange(){
        if(null == statusChange) statusChange = new MutableLiveData<>();
        return statusChange;
    }

    /**
     * disCode is used twice: once to fetch the challenge code and again as a parameter of the
     * final getVcData request sent to vcHost.
     */
    public void getVc(LifecycleOwner lifecycleOwner, String vcHost, String disCode){
        Api.getService(ApiService.class)
                .getVcCode(disCode)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
            @Override
            public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                // A reply without data is reported as a failure, with the server msg.
                VcCodeRspBean vcCodeRspBean = vcCodeRspBeanBaseResponse.data;
                if (vcCodeRspBean == null) {
                    onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                    return;
                }


                //解密原订户卡信息中的订户私钥
                String encryptPWD = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                String pwd = FingerPrintUtil.getInstance().decrypt(encryptPWD);
                SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                // ISO-8859-1 maps each char in the range 0 to 255 to exactly one byte, so the
                // stored string turns back into the raw ciphertext bytes before SM4 decrypts them.
                String cardInfoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));

                // The decrypted plaintext is JSON for CardPrivacyInformationBean, which holds the
                // mnemonic used below.
                CardPrivacyInformationBean cardPrivacyInfo = GsonUtils.fromJson(cardInfoStr, CardPrivacyInformationBean.class);
                //助记词
                java.util.List<String> mnemonic = cardPrivacyInfo.getMnemonic();
                //由助记词生成种子
                String seedBin = KeyManager.getInstance().getSeedBin(mnemonic);
                // Only the first entry of createKeyRequests is used. Its path chooses which child
                // key KeyManager derives from the seed.
                CardKeyBean createKeyRequest =  App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                //订户私钥路径
                String path = createKeyRequest.getPath();
                //通过路径和种子生成订户私钥
                KeyBean sonKey = KeyManager.getInstance().getSonKey(seedBin,path);
                String cardSk = sonKey.getPrivateHex();


                //申请方使用用户私钥签名，鉴权
                EncryptionStrategy strategy2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                // Signing the server-issued code with the card private key proves the key is held
                // for this one challenge; RAY_SM2 selects the SDK's SM2 strategy.
                SecretKey smkey2 = new SecretKey();
                smkey2.setPrivateKey(cardSk);
                smkey2.setJsonString(vcCodeRspBean.getCode());
                String signatureValue = strategy2.applySignData(smkey2);

                //从did文档中取secretKeyId
                DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(),DidDocument.class);
                // The first authentication entry's id tells the server which key to check the
                // signature against. An empty authentication list throws at get(0).
                String secretKeyId = didDocument.getAuthentication().get(0).getId();

                Api.getService(ApiService.class)
                        .getVcData(vcHost, vcCodeRspBean.getCode(), signatureValue, disCode, secretKeyId)
                        .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<VcRspBean>>(VerificationCouponViewModel.this) {
                            @Override
                            public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                                VcRspBean vcRspBean1 = vcBean.data;

                                // If vcData does not parse as VcInfoBean JSON, it is set to null
                                // before posting. Observers can then test vcData for null instead
                                // of parsing it again.
                                VcInfoBean vcInfoBean = null;
                                try{
                                    vcInfoBean = GsonUtils.fromJson(vcRspBean1.getVcData(),VcInfoBean.class);
                                }catch (Exception e){
                                    vcRspBean1.setVcData(null);
                                }
                                getVcData().postValue(vcRspBean1);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failure of either request in getVc is reported as type 2 with
                                // the exception message.
                                ErrorData errorData = new ErrorData();
                                errorData.type = 2;
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        }));
            }

            @Override
            public void onFailure(Throwable e) {
                ErrorData errorData = new ErrorData();
                errorData.type = 2;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }


    /**
     * The endpoint is built by appending "/getVerifierDid" to baseUrl, so a baseUrl ending in
     * "/api" gives "/api/getVerifierDid". A trailing slash on baseUrl would produce a double
     * slash.
     */
    public void getVerifierDid(LifecycleOwner lifecycleOwner,String baseUrl,  String memberDid,  String siteDid,  String vcType){
        VerifierDidReqBean reqBean = new VerifierDidReqBean();
        reqBean.setMemberDid(memberDid);
        reqBean.setSiteDid(siteDid);

        Api.getService(ApiService.class).getVerifierDid(baseUrl+"/getVerifierDid", memberDid, siteDid, vcType)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<VerifierDidRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VerifierDidRspBean> stringBaseResponse) {
                        // Business code 1 means success; any other code posts the server's msg as
                        // a type 2 error.
                        if(stringBaseResponse.code == 1) {
                            getVerifierDid().postValue(stringBaseResponse.data);
                        }
                        else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = stringBaseResponse.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
    /**
     * The DID document arrives as a JSON string in SearchDidResBean.value and is parsed here.
     */
    public void queryDidDocument(LifecycleOwner lifecycleOwner,String did){
        Api.getService(ApiService.class)
                .getDidDocByDid(did)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<SearchDidResBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> didResBean) {
                        // A null data, or JSON that fails to parse, lands in the catch. It is then
                        // reported exactly like a network failure, as type 1112 with the same
                        // fixed message.
                        try{
                            DidDocument memberDidDoc = GsonUtils.fromJson(didResBean.data.getValue(), DidDocument.class);
                            getDidDoc().postValue(memberDidDoc);
                        }catch (Exception e){
                            e.printStackTrace();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = "查询didDocument失败";
                            errorLiveData.postValue(errorData);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1112;
                        errorData.msg = "查询didDocument失败";
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Unlike getVerifierDid, this call sends memberDid and uuid as a CheckCredentialReqBean body
     * rather than as separate parameters. The endpoint is again baseUrl plus a fixed path.
     */
    public void checkWorkCredentials(LifecycleOwner lifecycleOwner, String baseUrl, String memberDid,  String uuid){
        CheckCredentialReqBean reqBean = new CheckCredentialReqBean();
        reqBean.setMemberDid(memberDid);
        reqBean.setUuid(uuid);

        Api.getService(ApiService.class).checkWorkCredentials(baseUrl+"/checkWorkCredentials", reqBean)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if(response.code == 1) {
                            getCredentialStatus().postValue("");
                        }
                        else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = response.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));

    }

    /**
     * The caller fills in reqBean completely. Success follows the code-1 convention, and any other
     * code becomes a type 2 error carrying the server msg.
     */
    public void tradeCoupon(LifecycleOwner lifecycleOwner,String baseUrl, TradeCouponReqBean reqBean){
        Api.getService(ApiService.class)
                .tradeCoupon(baseUrl+"/tradeCoupon", reqBean)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if(response.code == 1) {
                            getTradeCouponStatus().postValue("");
                        }
                        else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = response.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * No baseUrl is taken here, so the service's own endpoint for verificationConfirmation is
     * used.
     */
    public void verificationConfirmation(LifecycleOwner lifecycleOwner, String verifierDid, String redeemCode){
        TradeCouponBackReqBean reqBean = new TradeCouponBackReqBean();
        reqBean.setRedeemCode(redeemCode);
        reqBean.setVerifierDid(verifierDid);
        Api.getService(ApiService.class)
                    .verificationConfirmation(reqBean)
                    .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<ChengduRspBean>(this) {
                        @Override
                        public void onSuccess(ChengduRspBean response) {
                            getFeedbackStatus().postValue(response);
                        }
                        @Override
                        public void onFailure(Throwable e) {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = e.getMessage();
                            errorLiveData.postValue(errorData);
                        }
                    }));

    }

    /**
     * Follows the same challenge-and-sign flow as getVc. The code is fetched for the request's
     * authorizationDid and signed with the caller-supplied privateKey.
     */
    public void uploadAuthData(LifecycleOwner lifecycleOwner, UploadAuthRequestBean requestBean, final String privateKey){
        Api.getService(ApiService.class)
                .getVcCode(requestBean.getAuthorizationDid())
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                        // As in getVc, a reply without data is reported as a failure.
                        VcCodeRspBean vcCodeRspBean = vcCodeRspBeanBaseResponse.data;
                        if (vcCodeRspBean == null) {
                            onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                            return;
                        }

                        //申请方使用用户私钥签名，鉴权
                        EncryptionStrategy strategy2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey smkey2 = new SecretKey();
                        smkey2.setPrivateKey(privateKey);
                        smkey2.setJsonString(vcCodeRspBean.getCode());
                        String signatureValue = strategy2.applySignData(smkey2);

                        //从did文档中取secretKeyId
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(),DidDocument.class);
                        // The key id still comes from the app's current DID document, not from
                        // authorizationDid, so privateKey must be the one that document's first
                        // authentication key can verify.
                        String secretKeyId = didDocument.getAuthentication().get(0).getId();

                        // requestBean is modified in place. A caller that reuses the same bean
                        // will see these three fields already set.
                        requestBean.setAuthenticationCode(vcCodeRspBean.getCode());
                        requestBean.setAuthenticationCodeSignature(signatureValue);
                        requestBean.setAuthenticationSecretKeyId(secretKeyId);
                        Api.getService(ApiService.class)
                                .uploadAuth(requestBean)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> cardInfoRspBeanBaseResponse) {
                                        hideLoading();
                                        // Every error from this flow, whether a server refusal or
                                        // a failure, uses type 1115 so observers can tell it apart
                                        // from the other calls' errors.
                                        if(cardInfoRspBeanBaseResponse.code == 1) {
                                            getUploadStatus().postValue("1");
                                        }
                                        else {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 1115;
                                            errorData.msg = cardInfoRspBeanBaseResponse.msg;
                                            errorLiveData.postValue(errorData);
                                        }

                                    }
                                    @Override
                                    public void onFailure(Throwable e) {
                                        hideLoading();
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 1115;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                    }
                                }));
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // The outer failure also hides the loading state itself and reports type
                        // 1115 instead of the type 2 used elsewhere.
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    public void getVcStatus(LifecycleOwner lifecycleOwner,String vcId){
        // Keeps only the text after the last '/'. For example, "x/vc/abc123" becomes "abc123".
        // With no slash, lastIndexOf returns -1, so the whole vcId is kept.
        String id = vcId.substring(vcId.lastIndexOf("/")+1);
        // The status service host is fixed in code rather than passed in, and the extracted id is
        // appended to its path.
        String url = "https://did-status.example:38000/status/v1/"+ id;
        Api.getService(ApiService.class)
                .getVcStatus(url)
                .compose(Api.applySchedulers(lifecycleOwner,new BaseLoadingObserver<BaseResponse<CredentialStatusRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                        // Here success means code 200 together with non-null data, not the code 1
                        // used by the other endpoints.
                        if(vcBean.code == 200 && vcBean.data != null){
                            getStatusChange().postValue(vcBean.data);
                        }
                        else{
                            getStatusChange().postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures never reach errorLiveData here; they surface only as a null
                        // status.
                        getStatusChange().postValue(null);
                    }
                }));
    }

}
