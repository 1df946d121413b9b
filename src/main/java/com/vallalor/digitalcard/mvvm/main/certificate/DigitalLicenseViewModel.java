/*
 * Runs the network work behind the credential screens: fetching selective-authorization data for a
 * DID, loading and parsing a DID document, uploading signed authorization data, and applying for a
 * credential. Each action sends a request through Api.getService(ApiService.class). Results go to
 * LiveData that is created lazily, and failures are posted to errorLiveData as ErrorData. The two
 * signing flows run in two steps: they fetch a code with getVcCode, sign it with an SM2 private
 * key, and take the key id from the first authentication entry of the current DID's document. Only
 * after that do they send the second request. Callers observe the getters' LiveData instead of
 * getting return values.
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
import com.vallalor.digitalcard.bean.request.ApplyCredentialReqBean;
import com.vallalor.digitalcard.bean.request.ReverseAuthReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.ReverseAuthRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;

/**
 * Each result stream has its own LiveData field, created on first call to its getter. The
 * callbacks below post through the getters rather than the fields, so a post made before any
 * observer subscribed still finds an object.
 */
public class DigitalLicenseViewModel extends BaseViewModel {

    private MutableLiveData<ReverseAuthRspBean> reverseAuth;
    private MutableLiveData<DidDocument> didDoc;
    private MutableLiveData<String> uploadStatus;
    private MutableLiveData<VcRspBean> applyVcUrl;

    public MutableLiveData<ReverseAuthRspBean> getReverseAuth() {
        if (null == reverseAuth) {
            reverseAuth = new MutableLiveData<>();
        }
        return reverseAuth;
    }

    /**
     * 获取当前卡片的选择性授权数据
     *
     * @param did
     */
    public void reverseAuthorization(LifecycleOwner lifecycleOwner, String did, String auth) {
        // Loading is shown before the request, but only the error paths below call hideLoading. A
        // 200 response posts its data without hiding it.
        showLoading();

        ReverseAuthReqBean reqBean = new ReverseAuthReqBean();
        reqBean.setAuth(auth);
        reqBean.setDid(did);
        // The credential type is fixed, so this method only ever requests authorization data for
        // that one type.
        reqBean.setType("NewFormsWorkersCredential");

        Api.getService(ApiService.class)
                .reverseAuthorization(reqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<ReverseAuthRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReverseAuthRspBean> authBean) {
                        // Only code 200 counts as success. Any other code is reported as error
                        // type 2 with the server's msg, even when data is present.
                        if (authBean.code == 200) {
                            getReverseAuth().postValue(authBean.data);
                        } else {
                            hideLoading();
                            ErrorData error = new ErrorData();
                            error.type = 2;
                            error.msg = authBean.msg;
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failures land here and are reported with the same type 2 as a
                        // non-200 response, using the exception message as msg.
                        hideLoading();
                        ErrorData error = new ErrorData();
                        error.type = 2;
                        error.msg = e.getMessage();
                        errorLiveData.postValue(error);
                    }
                }));
    }

    public MutableLiveData<DidDocument> getDidDoc() {
        if (null == didDoc) {
            didDoc = new MutableLiveData<>();
        }
        return didDoc;
    }

    /**
     * 查询did文档
     *
     * @param did
     */
    public void queryDidDocument(LifecycleOwner lifecycleOwner, String did) {
        // This method never calls showLoading, yet both error paths still call hideLoading.
        Api.getService(ApiService.class)
                .getDidDocByDid(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<SearchDidResBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> didResBean) {
                        // The response code is not checked. data.getValue() is parsed as a JSON
                        // DidDocument. A null data throws a NullPointerException, and malformed
                        // JSON can throw as well. Either case is reported with the same fixed type
                        // 1112 and message as a network failure, so observers cannot tell the two
                        // apart.
                        try {
                            DidDocument didDocument = GsonUtils.fromJson(didResBean.data.getValue(), DidDocument.class);
                            getDidDoc().postValue(didDocument);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            ErrorData error = new ErrorData();
                            error.type = 1112;
                            error.msg = "查询didDocument失败";
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        ErrorData error = new ErrorData();
                        error.type = 1112;
                        error.msg = "查询didDocument失败";
                        errorLiveData.postValue(error);
                    }
                }));
    }


    public MutableLiveData<String> getUploadStatus() {
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * 对选择性授权数据签名并上传
     *
     * @param authRequest
     */
    public void uploadAuthData(LifecycleOwner lifecycleOwner, UploadAuthRequestBean authRequest, String privateHex) {
        // Step one fetches a code for the authorization DID. The upload is started only inside
        // this success callback, so the two requests always run in order and the upload never
        // starts if the code fetch fails.
        Api.getService(ApiService.class).getVcCode(authRequest.getAuthorizationDid())
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                        VcCodeRspBean vcCodeRspBean = vcCodeRspBeanBaseResponse.data;
                        if (vcCodeRspBean == null) {
                            onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                            return;
                        }
                        // The caller-supplied privateHex and the returned code string go into a
                        // SecretKey, and the RAY_SM2 strategy signs that code with the key.
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());

                        String signatureValue = encryptionStrategy.applySignData(secretKey);

                        // The key id comes from the current DID kept in App's card info, not from
                        // the DID in authRequest. Only the first authentication entry is read, so
                        // an empty list throws IndexOutOfBoundsException.
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = didDocument.getAuthentication().get(0).getId();

                        // The code, its signature and the key id are written onto the caller's
                        // authRequest object, which is changed in place before it is uploaded.
                        authRequest.setAuthenticationCode(vcCodeRspBean.getCode());
                        authRequest.setAuthenticationCodeSignature(signatureValue);
                        authRequest.setAuthenticationSecretKeyId(keyId);

                        Api.getService(ApiService.class)
                                .uploadAuth(authRequest)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> cardInfoRspBeanBaseResponse) {
                                        // This endpoint treats code 1 as success, and success
                                        // posts the string "1". As with the other success paths,
                                        // loading is not hidden here.
                                        if (cardInfoRspBeanBaseResponse.code == 1) {
                                            getUploadStatus().postValue("1");
                                        } else {
                                            hideLoading();
                                            ErrorData error = new ErrorData();
                                            error.type = 1115;
                                            error.msg = cardInfoRspBeanBaseResponse.msg;
                                            errorLiveData.postValue(error);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // Failures of the upload step and of the earlier code
                                        // fetch both use type 1115, so observers see one error
                                        // kind for either step.
                                        hideLoading();
                                        ErrorData error = new ErrorData();
                                        error.type = 1115;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        ErrorData error = new ErrorData();
                        error.type = 1115;
                        error.msg = e.getMessage();
                        errorLiveData.postValue(error);
                    }
                }));

    }

    public MutableLiveData<VcRspBean> getApplyVcUrl() {
        if (null == applyVcUrl) {
            applyVcUrl = new MutableLiveData<>();
        }
        return applyVcUrl;
    }


    /**
     * 申请新业态劳动者证书
     *
     * @param did
     */
    public void applyNewFormsWorkersCredential(LifecycleOwner lifecycleOwner, String did, String uuid) {
        // Follows the same two-step pattern as uploadAuthData, except the private key is rebuilt
        // on the device instead of being passed in.
        Api.getService(ApiService.class).getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                        VcCodeRspBean vcCodeRspBean = vcCode.data;

                        // The stored password is decrypted with FingerPrintUtil. It is then hashed
                        // with EncryptUtil.bySHA1 to form the SM4 key, which decrypts the stored
                        // private info.
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        // The stored ciphertext string is turned back into bytes with ISO-8859-1,
                        // which maps each char 0–255 to exactly one byte. It round-trips only if
                        // it was stored with the same charset. The plaintext is read as UTF-8
                        // JSON.
                        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                        // The mnemonic in the decrypted info gives the seed. The derivation path
                        // of the current DID's first create-key request then selects the child key
                        // used for signing.
                        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());

                        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                        String privateHex = keyBean.getPrivateHex();

                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());

                        String signatureValue = encryptionStrategy.applySignData(secretKey);

                        // As in uploadAuthData, the key id is the first authentication entry of
                        // the current DID's document. It must name the key derived above for the
                        // signature to match.
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = didDocument.getAuthentication().get(0).getId();

                        ApplyCredentialReqBean didRspBean = new ApplyCredentialReqBean();
                        didRspBean.setDid(did);
                        didRspBean.setUuid(uuid);
                        // The did and uuid go in the request body. The code, the signature, the
                        // applicant DID from the code response and the key id are passed as
                        // separate arguments.
                        Api.getService(ApiService.class)
                                .applyNewFormsCredential(didRspBean, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcRspBean> cardBean) {
                                        // Unlike the other flows, loading is hidden on both
                                        // outcomes here. A non-200 code posts error type 111 with
                                        // the server's msg.
                                        hideLoading();
                                        if (cardBean.code == 200) {
                                            getApplyVcUrl().postValue(cardBean.data);
                                        } else {
                                            ErrorData error = new ErrorData();
                                            error.type = 111;
                                            error.msg = cardBean.msg;
                                            errorLiveData.postValue(error);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        hideLoading();
                                        ErrorData error = new ErrorData();
                                        error.type = 111;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed code fetch is reported as type 2, while failures of the apply
                        // step use 111. Errors thrown while rebuilding the key are not caught in
                        // this callback.
                        hideLoading();
                        ErrorData error = new ErrorData();
                        error.type = 2;
                        error.msg = e.getMessage();
                        errorLiveData.postValue(error);
                    }
                }));
    }
}
