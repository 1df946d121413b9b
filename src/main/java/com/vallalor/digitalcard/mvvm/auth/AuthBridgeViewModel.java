/*
 * Drives the credential authorization steps of a DID card client. Each public method starts a
 * chain of ApiService calls and posts its result to a MutableLiveData that is created on first
 * use. Failures go to the inherited errorLiveData, each with a type code chosen per flow. Most
 * flows share one challenge–response step: fetch a code with getVcCode, sign it with SM2, and send
 * the code, the signature and the id of the first authentication key in the current DID document.
 * When no private key is passed in, it is rebuilt from the mnemonic stored encrypted in MMKV. Each
 * nested request is started inside the previous onSuccess, so a later step runs only after the
 * earlier one succeeds.
 */
package com.vallalor.digitalcard.mvvm.auth;

import android.text.TextUtils;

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
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.VcDataBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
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
import java.util.List;

/**
 * Each result kind has its own private LiveData field and a getter that creates it lazily. Each
 * field stays null until its getter runs, so observers must subscribe through the getter before
 * results can be delivered.
 */
public class AuthBridgeViewModel extends BaseViewModel {

    /**
     * Holds the applicant's DID document decoded by queryDidDocument.
     */
    private MutableLiveData<DidDocument> didDoc;

    public MutableLiveData<DidDocument> getDidDoc() {
        if (null == didDoc) {
            didDoc = new MutableLiveData<>();
        }
        return didDoc;
    }

    /**
     * Looks up a DID and decodes the JSON string in the response's data value into a DidDocument.
     * The lookup uses a BaseLoadingObserver that is handed this view model.
     */
    public void queryDidDocument(LifecycleOwner lifecycleOwner, String did) {
        ApiService apiService = Api.getService(ApiService.class);
        apiService.getDidDocByDid(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<SearchDidResBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> didResBean) {
                        // Decoding happens inside try. A malformed value, or a null data, throws
                        // here and is reported with the same type and message as a network
                        // failure, so observers cannot tell the two apart.
                        try {
                            DidDocument didDocument = GsonUtils.fromJson(didResBean.data.getValue(), DidDocument.class);
                            getDidDoc().postValue(didDocument);
                        } catch (Exception unused) {
                            unused.printStackTrace();
                            ErrorData error = new ErrorData();
                            error.type = 1112;
                            error.msg = "查询申请方didDocument失败";
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData error = new ErrorData();
                        error.type = 1112;
                        error.msg = "查询申请方didDocument失败";
                        errorLiveData.postValue(error);
                    }
                }));
    }

    /**
     * Carries string status codes. uploadAuthData posts "1" when the server accepts.
     * uploadAuthByUrl posts "2" for a true result and "3" when the retry also fails.
     */
    private MutableLiveData<String> uploadStatus;

    public MutableLiveData<String> getUploadStatus() {
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * The caller supplies the private key as hex. showLoading here is matched by hideLoading on
     * every way this flow can end, in both the outer and the inner observer.
     */
    public void uploadAuthData(final LifecycleOwner lifecycleOwner, UploadAuthRequestBean authRequest, String privateHex) {
        showLoading();
        ApiService apiService = Api.getService(ApiService.class);
        // The challenge is requested for the request's authorization DID, not for the current card
        // DID.
        apiService.getVcCode(authRequest.getAuthorizationDid())
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                        VcCodeRspBean vcCodeRspBean = vcCodeRspBeanBaseResponse.data;
                        if (vcCodeRspBean == null) {
                            onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                            return;
                        }
                        EncryptionStrategy encryptionStrategy0 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());
                        // The signed data is the raw challenge code string. SecretKey carries both
                        // the key and the data to sign.
                        final String signatureValue = encryptionStrategy0.applySignData(secretKey);
                        //公钥id
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        final String keyId = ((Authentication) didDocument.getAuthentication().get(0)).getId();
                        // These setters change the caller's authRequest object, so after this
                        // point it carries the code, its signature and the key id.
                        authRequest.setAuthenticationCode(vcCodeRspBean.getCode());
                        authRequest.setAuthenticationCodeSignature(signatureValue);
                        authRequest.setAuthenticationSecretKeyId(keyId);
                        //上传授权信息
                        apiService.uploadAuth(authRequest)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        hideLoading();
                                        // The upload counts as accepted only when the response
                                        // code equals 1.
                                        if (response.code.intValue() == 1) {
                                            getUploadStatus().postValue("1");
                                        } else {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 1115;
                                            errorData.msg = response.msg;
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
                        // If fetching the challenge fails, the flow stops here before any signing
                        // or upload.
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Posts an authorization status to a URL chosen by the caller. The response is read as a bare
     * AuthRspBean with no BaseResponse wrapper around it.
     */
    public void uploadAuthByUrl(final LifecycleOwner lifecycleOwner, final String url, final AuthStatusReqBean authRequest) {
        ApiService apiService = Api.getService(ApiService.class);
        apiService.uploadAuthByOtherUrl(url, authRequest)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<AuthRspBean>(this) {
                    @Override
                    public void onSuccess(AuthRspBean authRspBean) {
                        // Only a request status of "1" can change uploadStatus. For any other
                        // status a successful response posts nothing.
                        if (authRequest.getStatus().equals("1")) {
                            // The result must be exactly the string "true". For example, "false"
                            // or an empty result leads to one more identical request.
                            if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                getUploadStatus().postValue("2");
                            } else {
                                // The retry sends the same url and request object once. If its
                                // result is still not "true", uploadStatus gets "3", so at most
                                // two requests are made.
                                apiService.uploadAuthByOtherUrl(url, authRequest)
                                        .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<AuthRspBean>(AuthBridgeViewModel.this) {
                                            @Override
                                            public void onSuccess(AuthRspBean authRspBean1) {
                                                if (!TextUtils.isEmpty(authRspBean1.getResult()) && authRspBean1.getResult().equals("true")) {
                                                    getUploadStatus().postValue("2");
                                                } else {
                                                    getUploadStatus().postValue("3");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                ErrorData errorData = new ErrorData();
                                                errorData.type = 1116;
                                                errorData.msg = e.getMessage();
                                                errorLiveData.postValue(errorData);
                                            }
                                        }));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1116;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Holds the credential list for a DID, filled by getDidCredentialList.
     */
    private MutableLiveData<List<MemberCardBean>> memberCards;

    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (null == memberCards) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * Fetches a challenge for the DID, rebuilds the card's private key on the device, signs the
     * challenge, and then asks for the DID's credential list with that proof.
     */
    public void getDidCredentialList(final LifecycleOwner lifecycleOwner, String did) {
        ApiService apiService = Api.getService(ApiService.class);
        apiService.getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                        VcCodeRspBean vcCodeRspBean = vcCode.data;
//                      解密SM4加密密钥
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        // ISO_8859_1 maps each character to exactly one byte from 0 to 255. This
                        // gives back the raw ciphertext bytes, provided the stored string was
                        // built with the same charset. A missing entry defaults to "", which hands
                        // empty input to decrypt.
                        byte[] mnemonicBytes = sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1));
                        String infoStr = StrUtil.utf8Str(mnemonicBytes);
                        CardPrivacyInformationBean information = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                        // The mnemonic is turned into a seed, and a child key is derived along the
                        // path of the current DID's first create-key request. That key's private
                        // hex is what signs the challenge.
                        String seed = KeyManager.getInstance().getSeedBin(information.getMnemonic());
                        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                        String privateHex = keyBean.getPrivateHex();
                        EncryptionStrategy encryptionStrategy0 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());
                        String signatureValue = encryptionStrategy0.applySignData(secretKey);
                        //公钥id
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // As in uploadAuthData, the key id is the first authentication entry of
                        // the current DID document.
                        String keyId = ((Authentication) didDocument.getAuthentication().get(0)).getId();

                        // The applicant DID that came back with the challenge is sent as the
                        // requester, next to the signed code and the key id.
                        apiService.getVcListByDid(did, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {

                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                        // This writes the field directly rather than going through
                                        // memberCards(), so memberCards() must have been called
                                        // before this response arrives.
                                        memberCards.postValue(cardBean.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData errorData = new ErrorData();
                                        // A failed list request uses type 111, while a failed
                                        // challenge request uses type 2.
                                        errorData.type = 111;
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
     * Holds the last challenge fetched by getVcCode.
     */
    private MutableLiveData<VcCodeRspBean> vcCode;

    public MutableLiveData<VcCodeRspBean> getCode() {
        if (null == vcCode) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * Fetches a challenge on its own, leaving the caller to sign it and pass the pieces to getVc.
     */
    public void getVcCode(final LifecycleOwner lifecycleOwner, String did) {
        ApiService apiService = Api.getService(ApiService.class);
        apiService.getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                        getCode().postValue(vcCode.data);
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

    private MutableLiveData<VcDataBean> vcData;

    public MutableLiveData<VcDataBean> getVcData() {
        if (null == vcData) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * Fetches one credential with a challenge the caller has already signed. Every path ends by
     * posting a VcDataBean: status 0 when the request fails, status 1 by default, or the status
     * the server reports.
     */
    public void getVc(final LifecycleOwner lifecycleOwner, final String url, final String authenticationCode, final String codeSignature, final String requesterDid, final String requesterKeyId) {
        ApiService apiService = Api.getService(ApiService.class);
        apiService.getVcData(url, authenticationCode, codeSignature, requesterDid, requesterKeyId)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                        VcRspBean vcRspBean = vcBean.data;
                        VcInfoBean vcInfoBean = null;
                        // First tries vcData as plain JSON. Only if parsing throws is the payload
                        // treated as encrypted.
                        try {
                            vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                        } catch (Exception unused) {
                            if (TextUtils.isEmpty(vcRspBean.getSymmetricSecretKey())) {

                            } else {
                                // The requester key id is parsed as an integer index for
                                // decryptSm2Data. A non-numeric id falls back to index 0.
                                int index = 0;
                                try {
                                    index = Integer.parseInt(vcRspBean.getRequesterKeyId());
                                } catch (Exception e1) {
                                }
//                              SM2解密秘钥
                                String sm4Key = EncryptUtil.decryptSm2Data(vcRspBean.getSymmetricSecretKey(), index);
                                EncryptionStrategy encryptionStrategy1 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
//                              SM4解密vc数据
                                String vcStr = encryptionStrategy1.decryptionData(sm4Key, vcRspBean.getVcData());
                                vcRspBean.setVcData(vcStr);
                                vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                            }
                        }
                        VcDataBean vcDataBean = new VcDataBean();
                        vcDataBean.setVcRspBean(vcRspBean);
                        // Status is looked up only when the credential's status id starts with
                        // "http", which also matches https. Any other status id takes the default
                        // status 1.
                        if (vcInfoBean != null && !TextUtils.isEmpty(vcInfoBean.getCredentialStatus().getId()) && vcInfoBean.getCredentialStatus().getId().startsWith("http")) {
                            // The status id is the last path segment of the credential URL. For
                            // example, a url ending in "/vc/abc123" gives "abc123", which is
                            // appended to the fixed status endpoint.
                            String id = url.substring(url.lastIndexOf("/") + 1);
                            String newUrl = "https://did.example:38000/status/v1/" + id;
                            apiService.getVcStatus(newUrl)
                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {

                                        @Override
                                        public void onSuccess(BaseResponse<CredentialStatusRspBean> response) {
                                            // Both a null data and a failed status request fall
                                            // back to status 1. A failed status lookup therefore
                                            // never stops the credential from being posted.
                                            if (response.data != null) {
                                                vcDataBean.setVcStatus(response.data.getStatus());
                                            } else {
                                                vcDataBean.setVcStatus(1);
                                            }
                                            getVcData().postValue(vcDataBean);
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            vcDataBean.setVcStatus(1);
                                            getVcData().postValue(vcDataBean);
                                        }
                                    }));
                        } else {
                            vcDataBean.setVcStatus(1);
                            getVcData().postValue(vcDataBean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed credential request still posts a new bean, with status 0 and no
                        // VcRspBean set.
                        VcDataBean vcDataBean = new VcDataBean();
                        vcDataBean.setVcStatus(0);
                        getVcData().postValue(vcDataBean);
                    }
                }));
    }

    /**
     * Holds the refreshed credential response posted by refreshVc.
     */
    private MutableLiveData<VcRspBean> vcData1;

    public MutableLiveData<VcRspBean> getRefreshVcData() {
        if (null == vcData1) {
            vcData1 = new MutableLiveData<>();
        }
        return vcData1;
    }

    /**
     * Asks the refresh URL for the current DID, credential URL and version. It then signs a fresh
     * challenge for that DID, fetches the credential from the returned URL, stamps it with the
     * caller's vcId and the new version, and decrypts the payload when needed.
     */
    public void refreshVc(final LifecycleOwner lifecycleOwner, String url_, final String vcId) {
        showLoading();
        // map the bare IP address to the domain host
        if (url_.contains("http://203.0.113.10"))
            url_ = url_.replace("http://203.0.113.10", "https://did.example");
        // url_ is reassigned above, so it is not effectively final. Copying it into a final local
        // lets the anonymous observers capture it.
        final String url = url_;
        ApiService apiService = Api.getService(ApiService.class);
        apiService.refreshVc(url)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> vBean) {
                        VerifyRspBean verifyRspBean = vBean.data;
                        apiService.getVcCode(verifyRspBean.getDid())
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                                        // The private key is rebuilt and the challenge signed
                                        // exactly as in getDidCredentialList.
                                        VcCodeRspBean vcCodeRspBean = response.data;
//                                      解密SM4加密密钥
                                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                                        byte[] mnemonicBytes = sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1));
                                        String infoStr = StrUtil.utf8Str(mnemonicBytes);
                                        CardPrivacyInformationBean information = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                                        String seed = KeyManager.getInstance().getSeedBin(information.getMnemonic());
                                        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                                        String privateHex = keyBean.getPrivateHex();
                                        EncryptionStrategy encryptionStrategy0 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                        SecretKey secretKey = new SecretKey();
                                        secretKey.setPrivateKey(privateHex);
                                        secretKey.setJsonString(vcCodeRspBean.getCode());
                                        final String signatureValue = encryptionStrategy0.applySignData(secretKey);
                                        //公钥id
                                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                        final String keyId = ((Authentication) didDocument.getAuthentication().get(0)).getId();

                                        apiService.getVcData(verifyRspBean.getUrl(), vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                                    @Override
                                                    public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                                                        // vcId and vcVersion are set before any decryption,
                                                        // so they are kept whether or not the payload turns
                                                        // out to be encrypted.
                                                        vcBean.data.setVcId(vcId);
                                                        vcBean.data.setVcVersion(verifyRspBean.getVcVersion());
                                                        try {
                                                            // Parsing here serves only to detect a plain JSON
                                                            // payload. On success, vcData is posted exactly as
                                                            // received.
                                                            VcInfoBean vcInfoBean = GsonUtils.fromJson(vcBean.data.getVcData(), VcInfoBean.class);
                                                        } catch (Exception unused) {
                                                            if (TextUtils.isEmpty(vcBean.data.getSymmetricSecretKey())) {

                                                            } else {
                                                                int index = 0;
                                                                try {
                                                                    index = Integer.parseInt(vcBean.data.getRequesterKeyId());
                                                                } catch (Exception e1) {
                                                                }
//                              SM2解密秘钥
                                                                String sm4Key = EncryptUtil.decryptSm2Data(vcBean.data.getSymmetricSecretKey(), index);
                                                                EncryptionStrategy encryptionStrategy1 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
//                              SM4解密vc数据
                                                                String vcStr = encryptionStrategy1.decryptionData(sm4Key, vcBean.data.getVcData());
                                                                vcBean.data.setVcData(vcStr);
                                                            }
                                                        }
                                                        // Posts the result before hiding the loading state.
                                                        // Every failure branch of the three nested requests
                                                        // also calls hideLoading after posting its error.
                                                        getRefreshVcData().postValue(vcBean.data);
                                                        hideLoading();
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable e) {
                                                        ErrorData errorData = new ErrorData();
                                                        errorData.type = 2;
                                                        errorData.msg = e.getMessage();
                                                        errorLiveData.postValue(errorData);
                                                        hideLoading();
                                                    }
                                                }));

                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 2;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                        hideLoading();
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                        hideLoading();
                    }
                }));
    }

    /**
     * Carries the local credential when the server holds a different version, and null otherwise.
     */
    private MutableLiveData<LocalVcBean> updateVc;

    public MutableLiveData<LocalVcBean> getUpdateVc() {
        if (null == updateVc) {
            updateVc = new MutableLiveData<>();
        }
        return updateVc;
    }

    /**
     * Checks whether a locally stored credential is out of date without fetching the credential
     * itself, and shows no loading state. The URL is rewritten the same way as in refreshVc.
     */
    public void refreshVcVersion(final LifecycleOwner lifecycleOwner, String url_, final LocalVcBean localVcBean) {
        // map the bare IP address to the domain host
        if (url_.contains("http://203.0.113.10"))
            url_ = url_.replace("http://203.0.113.10", "https://did.example");
        ApiService apiService = Api.getService(ApiService.class);
        apiService.refreshVc(url_)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> vBean) {
                        VerifyRspBean verifyRspBean = vBean.data;
                        // A version mismatch posts the local bean, and a null response or equal
                        // versions post null. For example, a remote version "2" against a local
                        // "1" posts localVcBean.
                        if (verifyRspBean != null && !verifyRspBean.getVcVersion().equals(localVcBean.getVcVersion())) {
                            getUpdateVc().postValue(localVcBean);
                        } else {
                            getUpdateVc().postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request leaves updateVc unchanged and reports only type 2 on
                        // errorLiveData.
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));

    }

}
