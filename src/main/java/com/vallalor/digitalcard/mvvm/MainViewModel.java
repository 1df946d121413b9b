/*
 * Fetches, decrypts and refreshes the digital credentials of a DID through ApiService, and
 * publishes each result through a LiveData holder that its accessor creates lazily. Fetching a
 * credential list or refreshing a credential takes the same chain of steps: request an
 * authorization code for the DID, sign that code with SM2 using a child key derived from the
 * mnemonic kept in MMKV, then send the code, signature, applicant DID and authentication key id to
 * the next endpoint. Credential payloads that do not parse as JSON are decrypted with an
 * SM2-unwrapped SM4 key. Failures are posted to the inherited errorLiveData with a numeric type,
 * so one observer can tell the failing step apart. getDidCredentialList posts straight to the
 * memberCards field, so memberCards() must have been called first to create it.
 */
package com.vallalor.digitalcard.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.digest.DigestAlgorithm;
import cn.hutool.crypto.digest.Digester;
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
import com.vallalor.digitalcard.bean.PushRecordDataBean;
import com.vallalor.digitalcard.bean.PushRecordsBean;
import com.vallalor.digitalcard.bean.RefreshCouponStatusBean;
import com.vallalor.digitalcard.bean.VcDataBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.ApplyPhoneReqBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.MobilePushReqBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.PushPhoneRspBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one LiveData per result stream; each accessor creates its holder on first call and then
 * keeps returning the same instance, so an observer attached early and a later post reach the same
 * object.
 */
public class MainViewModel extends BaseViewModel {
    /**
     * did下所有凭证数据
     */
    private MutableLiveData<List<MemberCardBean>> memberCards;

    /**
     * 领用code数据
     */
    private MutableLiveData<VcCodeRspBean> vcCode;

    /**
     * 使用code 领卡后的凭证数据
     */
    private MutableLiveData<VcDataBean> vcData;

    /**
     * 刷新凭证数据
     */
    private MutableLiveData<VcRspBean> vcData1;

    /**
     * 本地查询的凭证token
     */
    private MutableLiveData<List<LocalVcBean>> identityList;

    /**
     * 上传权益核销状态返回
     */
    private MutableLiveData<String> uploadStatus;

    /**
     * 卡券状态改变
     */
    private MutableLiveData<RefreshCouponStatusBean> statusChange;

    /**
     * 签发的手机号
     */
    private MutableLiveData<String> phoneStatus;

    /**
     * 凭证模板版本信息
     */
    private MutableLiveData<List<TemplateVersionRspBean>> templateVersionList;

    /**
     * Lazy accessor; getDidCredentialList writes to the field directly rather than through this
     * method, so this method has to run before that request completes.
     */
    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (null == memberCards) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * 根据输入的卡号查询名下所有可领取凭证
     *
     * @param did
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did) {
        // Step one of a three-step chain: get an authorization code for the DID, sign it locally,
        // then use it to fetch the credentials the DID may claim.
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                    @Override
                                    public void onSuccess(
                                            BaseResponse<VcCodeRspBean> vcCode) {
                                        VcCodeRspBean vcCodeRspBean = vcCode.data;
                                        //获取助记词
                                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                        // The SM4 key is the SHA-1 digest of the password, so any
                                        // change in how the password is stored changes the key and
                                        // breaks decryption of CARD_PRIVATE_INFO.
                                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                                        // ISO_8859_1 turns each char into exactly one byte, so the
                                        // stored ciphertext string must have been written with the
                                        // same one-char-per-byte mapping; the decrypted bytes are
                                        // then read as UTF-8 JSON.
                                        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                                        CardPrivacyInformationBean information = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                                        // The mnemonic from the decrypted private info is turned
                                        // into a seed, the root from which the signing key is
                                        // derived.
                                        String seed = KeyManager.getInstance().getSeedBin(information.getMnemonic());

                                        // The first create-key request of the current DID supplies
                                        // the derivation path; its child key is the one whose
                                        // private hex signs the code.
                                        CardKeyBean masterKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                        KeyBean key = KeyManager.getInstance().getSonKey(seed, masterKeyBean.getPath());
                                        String privateKey = key.getPrivateHex();
                                        //签名
                                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                        SecretKey secretKey = new SecretKey();
                                        secretKey.setPrivateKey(privateKey);
                                        secretKey.setJsonString(vcCodeRspBean.getCode());
                                        String signatureValue = encryptionStrategy.applySignData(secretKey);
                                        // The key id comes from the first authentication entry of
                                        // the stored DID document and tells the server which
                                        // public key should verify the signature.
                                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                        String keyId = didDocument.getAuthentication().get(0).getId();
                                        // The code and applicant DID are taken from the code
                                        // response, not from the caller, so the signature and the
                                        // code always belong to the same request.
                                        Api.getService(ApiService.class)
                                                .getVcListByDid(did, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                                .compose(
                                                        Api.applySchedulers(lifecycleOwner,
                                                                new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                                                    @Override
                                                                    public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                                                        // Posts the list as received; a null data field is
                                                                        // posted unchanged.
                                                                        memberCards.postValue(cardBean.data);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable e) {
                                                                        // Type 111 marks a failure of the list request,
                                                                        // while type 2 below marks a failure while getting
                                                                        // the code.
                                                                        ErrorData error = new ErrorData();
                                                                        error.type = 111;
                                                                        error.msg = e.getMessage();
                                                                        errorLiveData.postValue(error);
                                                                    }
                                                                }));
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // A failure at the code step stops the chain, so no list
                                        // request is sent.
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    /**
     * vc codeUrl
     */
    public MutableLiveData<VcCodeRspBean> getCode() {
        if (null == vcCode) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * 获取vc code
     *
     * @param did
     */
    public void getVcCode(LifecycleOwner lifecycleOwner, String did) {
        // Unlike getDidCredentialList, the code is only published; signing and the next request
        // are left to whoever observes getCode().
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                    @Override
                                    public void onSuccess(
                                            BaseResponse<VcCodeRspBean> vcCode) {
                                        // Goes through getCode() so the holder exists even if no
                                        // observer asked for it first.
                                        getCode().postValue(vcCode.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    /**
     * 领卡凭证数据
     */
    public MutableLiveData<VcDataBean> getVcData() {
        if (null == vcData) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * 获取凭证内容
     *
     * @param lifecycleOwner
     * @param url
     * @param authenticationCode 认证码
     * @param codeSignature      签名
     * @param requesterDid
     * @param requesterKeyId
     */
    public void getVc(LifecycleOwner lifecycleOwner, String url, String authenticationCode, String codeSignature, String requesterDid, String requesterKeyId) {
        // Fetches one credential, decrypts it if needed, and then looks up its revocation status
        // before posting a VcDataBean whose status is 0, 1 or the server's value.
        Api.getService(ApiService.class)
                .getVcData(url, authenticationCode, codeSignature, requesterDid, requesterKeyId)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<BaseResponse<VcRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                                        VcRspBean vcRspBean = vcBean.data;
                                        VcInfoBean vcInfoBean = null;
                                        // A payload that parses as VcInfoBean is plain JSON; a
                                        // parse exception is taken as the sign that the payload is
                                        // encrypted.
                                        try {
                                            vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                                        } catch (Exception e) {
                                            // Without a symmetric key there is nothing to decrypt,
                                            // vcInfoBean stays null and the result is posted with
                                            // status 0.
                                            if (!TextUtils.isEmpty(vcRspBean.getSymmetricSecretKey())) {//说明需要解密
                                                //获取私钥
                                                int index = 0;
                                                try {
                                                    // The requester key id selects which key index
                                                    // unwraps the symmetric key; a value that is not an
                                                    // integer leaves the index at 0.
                                                    index = Integer.parseInt(vcRspBean.getRequesterKeyId());
                                                } catch (Exception ex) {

                                                }
                                                // The SM4 key arrives SM2-encrypted; it is unwrapped
                                                // with the key at that index and then used to
                                                // decrypt the credential data.
                                                String sm4Key = EncryptUtil.decryptSm2Data(vcRspBean.getSymmetricSecretKey(), index);
                                                EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
                                                String vcStr = strategy.decryptionData(sm4Key, vcRspBean.getVcData());
                                                // Writes the plaintext back into the response bean,
                                                // so observers of getVcData() read decrypted JSON
                                                // rather than ciphertext.
                                                vcRspBean.setVcData(vcStr);
                                                vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                                            }
                                        }
                                        VcDataBean vcDataBean = new VcDataBean();
                                        vcDataBean.setVcRspBean(vcRspBean);
                                        // Status 0 means the credential could not be read; the raw
                                        // response is still attached for the observer.
                                        if (vcInfoBean == null) {
                                            vcDataBean.setVcStatus(0);
                                            getVcData().postValue(vcDataBean);
                                            return;
                                        }
                                        //判断是否需要验证凭证的状态
                                        if (!TextUtils.isEmpty(vcInfoBean.getCredentialStatus().getId()) && vcInfoBean.getCredentialStatus().getId().startsWith("http")) {
                                            String tempUrl = vcInfoBean.getCredentialStatus().getId();
                                            // Keeps only the last path segment: an id ending in
                                            // /list/42 gives 42, which is appended to a fixed
                                            // status service base address.
                                            String id = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                                            String newUrl = "https://did.example:38000/status/v1/" + id;
                                            //查询当前凭证状态
                                            Api.getService(ApiService.class)
                                                    .getVcStatus(newUrl)
                                                    .compose(
                                                            Api.applySchedulers(
                                                                    lifecycleOwner,
                                                                    new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                                                                        // The status lookup is nested, so getVcData() gets
                                                                        // one post per call, sent only after the lookup
                                                                        // ends.
                                                                        @Override
                                                                        public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                                                                            // A response without data does not block the
                                                                            // credential; it is reported with status 1.
                                                                            if (vcBean.data != null) {
                                                                                vcDataBean.setVcStatus(vcBean.data.getStatus());
                                                                            } else {
                                                                                vcDataBean.setVcStatus(1);
                                                                            }
                                                                            getVcData().postValue(vcDataBean);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Throwable e) {
                                                                            // A failed status lookup also yields status 1, so
                                                                            // only an unreadable credential or a failed fetch
                                                                            // gives status 0.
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
                                        // The fetch itself failed, so the posted bean has status 0
                                        // and no response attached.
                                        VcDataBean vcDataBean = new VcDataBean();
                                        vcDataBean.setVcStatus(0);
                                        getVcData().postValue(vcDataBean);
                                    }
                                }));
    }

    /**
     * 刷新凭证
     */
    public MutableLiveData<VcRspBean> getRefreshVcData() {
        // Separate holder from getVcData(), so refresh results do not reach observers of a
        // first-time claim.
        if (null == vcData1) {
            vcData1 = new MutableLiveData<>();
        }
        return vcData1;
    }

    /**
     * 根据输入的可领用Url刷新凭证
     *
     * @param lifecycleOwner
     * @param url
     * @param vcId
     */
    public void refreshVc(LifecycleOwner lifecycleOwner, String url, String vcId) {
        // Loading is shown here and hidden on every terminal path below, success or failure of any
        // of the three requests.
        showLoading();
        String tempUrl = url;
        // URLs that point to one fixed plain-http host are rewritten to the https host before the
        // request.
        if (tempUrl.contains("http://203.0.113.10")) {
            tempUrl = tempUrl.replace("http://203.0.113.10", "https://did.example");
        }
        Api.getService(ApiService.class)
                .refreshVc(tempUrl)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<BaseResponse<VerifyRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VerifyRspBean> vBean) {
                                        // The verify response supplies the DID to sign for, the
                                        // URL the new credential is fetched from and the version
                                        // to stamp on it.
                                        VerifyRspBean verifyRspBean = vBean.data;
                                        // Same code request as getDidCredentialList, but for the
                                        // DID returned by the refresh endpoint rather than one
                                        // given by the caller.
                                        Api.getService(ApiService.class)
                                                .getVcCode(verifyRspBean.getDid())
                                                .compose(
                                                        Api.applySchedulers(
                                                                lifecycleOwner,
                                                                new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                                                    @Override
                                                                    public void onSuccess(
                                                                            BaseResponse<VcCodeRspBean> vcCode) {
                                                                        VcCodeRspBean vcCodeRspBean = vcCode.data;
                                                                        //获取助记词
                                                                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                                                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                                                                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                                                                        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                                                                        CardPrivacyInformationBean information = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                                                                        String seed = KeyManager.getInstance().getSeedBin(information.getMnemonic());

                                                                        CardKeyBean masterKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                                                        KeyBean key = KeyManager.getInstance().getSonKey(seed, masterKeyBean.getPath());
                                                                        String privateKey = key.getPrivateHex();
                                                                        //签名
                                                                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                                                        SecretKey secretKey = new SecretKey();
                                                                        secretKey.setPrivateKey(privateKey);
                                                                        secretKey.setJsonString(vcCodeRspBean.getCode());
                                                                        String signatureValue = encryptionStrategy.applySignData(secretKey);
                                                                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                                                        String keyId = didDocument.getAuthentication().get(0).getId();

                                                                        // Fetches the new credential from the URL given by
                                                                        // the refresh response, using the freshly signed
                                                                        // code.
                                                                        Api.getService(ApiService.class)
                                                                                .getVcData(verifyRspBean.getUrl(), vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                                                                .compose(
                                                                                        Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                                                                            @Override
                                                                                            public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                                                                                                // Stamps the caller's credential id and the new
                                                                                                // version onto the response, so the observer can
                                                                                                // replace the existing local credential rather than
                                                                                                // add a new one.
                                                                                                vcBean.data.setVcId(vcId);
                                                                                                vcBean.data.setVcVersion(verifyRspBean.getVcVersion());
                                                                                                try {
                                                                                                    // Parsing only tests whether the payload is plain
                                                                                                    // JSON; the bean is discarded and a parse exception
                                                                                                    // triggers decryption below.
                                                                                                    VcInfoBean bean = GsonUtils.fromJson(vcBean.data.getVcData(), VcInfoBean.class);
                                                                                                } catch (Exception e) {
                                                                                                    // Decryption follows the same key-index rule as in
                                                                                                    // getVc; unlike getVc, no revocation status is
                                                                                                    // looked up here.
                                                                                                    if (!TextUtils.isEmpty(vcBean.data.getSymmetricSecretKey())) {//说明需要解密
                                                                                                        //获取私钥
                                                                                                        int index = 0;
                                                                                                        try {
                                                                                                            index = Integer.parseInt(vcBean.data.getRequesterKeyId());
                                                                                                        } catch (Exception ex) {

                                                                                                        }
                                                                                                        String sm4Key = EncryptUtil.decryptSm2Data(vcBean.data.getSymmetricSecretKey(), index);
                                                                                                        EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
                                                                                                        String vcStr = strategy.decryptionData(sm4Key, vcBean.data.getVcData());
                                                                                                        vcBean.data.setVcData(vcStr);
                                                                                                    }
                                                                                                }
                                                                                                // Posts the response even when the payload was
                                                                                                // neither plain JSON nor decryptable, in which case
                                                                                                // the data stays as received.
                                                                                                getRefreshVcData().postValue(vcBean.data);
                                                                                                hideLoading();
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure(Throwable e) {
                                                                                                // Every failure in this chain posts type 2, so an
                                                                                                // observer cannot tell which of the three requests
                                                                                                // failed.
                                                                                                ErrorData error = new ErrorData();
                                                                                                error.type = 2;
                                                                                                error.msg = e.getMessage();
                                                                                                errorLiveData.postValue(error);
                                                                                                hideLoading();
                                                                                            }
                                                                                        })
                                                                                );
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Throwable e) {
                                                                        ErrorData error = new ErrorData();
                                                                        error.type = 2;
                                                                        error.msg = e.getMessage();
                                                                        errorLiveData.postValue(error);
                                                                        hideLoading();
                                                                    }
                                                                }));
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                        hideLoading();
                                    }
                                }));
    }

    /**
     * 新增凭证
     */
    public MutableLiveData<List<LocalVcBean>> getIdentityList() {
        if (null == identityList) {
            identityList = new MutableLiveData<>();
        }
        return identityList;
    }

    /**
     * 上传状态
     */
    public MutableLiveData<String> getUploadStatus() {
        // Lazy holder for the upload result; it only ever receives the value posted by
        // uploadAuthByUrl.
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * 上传权益核销状态
     *
     * @param lifecycleOwner
     * @param url            上传url
     * @param authRequest
     */
    public void uploadAuthByUrl(LifecycleOwner lifecycleOwner, String url, AuthStatusReqBean authRequest) {
        // Sends the redemption status to a caller-supplied URL, using the base loading observer
        // that gets this ViewModel.
        Api.getService(ApiService.class)
                .uploadAuthByOtherUrl(url, authRequest)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseLoadingObserver<AuthRspBean>(this) {
                                    @Override
                                    public void onSuccess(AuthRspBean authRspBean) {
                                        // Only a request with status 1 produces a post, and it
                                        // posts 2; any other status succeeds without notifying
                                        // observers.
                                        if (authRequest.getStatus().equals("1")) {
                                            getUploadStatus().postValue("2");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        // Type 1115 marks a failed redemption upload.
                                        error.type = 1115;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    /**
     * 卡券状态发生改变
     */
    public MutableLiveData<RefreshCouponStatusBean> getStatusChange() {
        // Lazy holder fed by getVcStatus; each call of that method posts exactly one value here.
        if (null == statusChange) {
            statusChange = new MutableLiveData<>();
        }
        return statusChange;
    }

    /**
     * 根据凭证状态地址查询凭证状态
     *
     * @param lifecycleOwner
     * @param url
     * @param localVcBean
     */
    public void getVcStatus(LifecycleOwner lifecycleOwner, String url, LocalVcBean localVcBean) {
        // Rebuilds the status URL from the last path segment of the given one, as getVc does; a
        // URL without a slash keeps its whole text as the id.
        String id = url.substring(url.lastIndexOf("/") + 1);
        String newUrl = "https://did.example:38000/status/v1/" + id;
        //查询当前凭证状态
        Api.getService(ApiService.class)
                .getVcStatus(newUrl)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                                        // Compares only when the server returned code 200 and
                                        // data; every other outcome reports no change.
                                        if (vcBean.code == 200 && vcBean.data != null) {
                                            // A server status that differs from the locally stored
                                            // one is reported with the new status and the local
                                            // credential id, so the observer knows which card to
                                            // update.
                                            if (vcBean.data.getStatus() != localVcBean.getStatus()) {
                                                RefreshCouponStatusBean couponStatusBean = new RefreshCouponStatusBean(true);
                                                couponStatusBean.setStatus(vcBean.data.getStatus());
                                                couponStatusBean.setVcId(localVcBean.getVcId());
                                                getStatusChange().postValue(couponStatusBean);
                                            } else {
                                                // Equal statuses still post a false event, so the
                                                // observer can finish waiting on this call.
                                                getStatusChange().postValue(new RefreshCouponStatusBean(false));
                                            }
                                        } else {
                                            getStatusChange().postValue(new RefreshCouponStatusBean(false));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // A network failure is reported as no change instead of an
                                        // error, so the local status is kept.
                                        getStatusChange().postValue(new RefreshCouponStatusBean(false));
                                    }
                                }));
    }

    /**
     * 若手机号发生了更改则更新签发的手机号
     *
     * @param lifecycleOwner
     * @param did
     * @param phone
     */
    public void autoUpdatePhone(LifecycleOwner lifecycleOwner, String did, String phone) {
        // Gets a fresh authorization code for the DID and hands it to applyPhone, which issues the
        // credential for the given phone number.
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
                                    @Override
                                    public void onSuccess(
                                            BaseResponse<VcCodeRspBean> vcCode) {
                                        // The code is passed unsigned; applyPhone sends it as is
                                        // with the DID.
                                        applyPhone(lifecycleOwner, phone, did, vcCode.data.getCode());
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    public MutableLiveData<String> getPhoneStatus() {
        if (null == phoneStatus) {
            phoneStatus = new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * 签发电子凭证
     */
    public void applyPhone(LifecycleOwner lifecycleOwner, String phone, String did, String authenticationCode) {
        // vcRepeat is always false in this request.
        ApplyPhoneReqBean reqBean = new ApplyPhoneReqBean();
        reqBean.setMobileNumber(phone);
        reqBean.setDid(did);
        reqBean.setVcRepeat(false);
        Api.getService(ApiService.class)
                .verifyPhone(authenticationCode, did, reqBean)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
                                    @Override
                                    public void onSuccess(BaseResponse<VerifyRspBean> cardBean) {
                                        // Success is judged by response code 200; on success the
                                        // phone number itself is posted, so the observer learns
                                        // which number was issued.
                                        if (cardBean.code == 200) {
                                            getPhoneStatus().postValue(phone);
                                        } else {
                                            // A non-200 response that still arrived counts as a
                                            // failure with a fixed issuing-failed message.
                                            ErrorData error = new ErrorData();
                                            error.type = 2;
                                            error.msg = "签发失败！";
                                            errorLiveData.postValue(error);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    /**
     * 电子凭证推送
     */
    public void pushPhone(LifecycleOwner lifecycleOwner, String phone, String did) {
        // The request id is a UUID without hyphens and, with the millisecond timestamp, makes up
        // the signed digest.
        String requestId = IdUtil.simpleUUID();
        long timestamp = System.currentTimeMillis();
        Digester sha256 = new Digester(DigestAlgorithm.SHA256);
        // The digest is the SHA-256 hex of the app secret followed by the request id and the
        // timestamp; the same id and timestamp travel with the request so the server can recompute
        // it.
        String digestHex = sha256.digestHex("PUSH_APP_SECRET_PLACEHOLDER" + requestId + timestamp);
        MobilePushReqBean mobilePushReqBean = new MobilePushReqBean();
        // Each push carries one record whose data map holds the mobile number and DID, under its
        // own generated data id.
        Map<String, String> dataMap = new HashMap();
        dataMap.put("mobile", phone);
        dataMap.put("did", did);
        PushRecordDataBean recordDataBean = new PushRecordDataBean();
        recordDataBean.setDataMap(dataMap);
        // This data id is a second UUID, separate from the request id used in the digest.
        recordDataBean.setDataId(IdUtil.simpleUUID());
        PushRecordsBean recordsBean = new PushRecordsBean();
        recordsBean.setRecordData(recordDataBean);
        List<PushRecordsBean> records = new ArrayList<>();
        records.add(recordsBean);
        mobilePushReqBean.setRecords(records);
        Api.getService(ApiService.class)
                .pushMobile(requestId, timestamp, digestHex, mobilePushReqBean)
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(this) {
                                    @Override
                                    public void onSuccess(BaseResponse<PushPhoneRspBean> cardBean) {
                                        // This endpoint signals success with code 0, unlike the
                                        // 200 checked in applyPhone; the empty string it posts
                                        // lets a shared phoneStatus observer tell a push apart
                                        // from an issue, which posts the number.
                                        if (cardBean.code == 0) {
                                            getPhoneStatus().postValue("");
                                        } else {
                                            // Any non-zero code is reported with the same fixed
                                            // issuing-failed message as applyPhone.
                                            ErrorData error = new ErrorData();
                                            error.type = 2;
                                            error.msg = "签发失败！";
                                            errorLiveData.postValue(error);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData error = new ErrorData();
                                        error.type = 2;
                                        error.msg = e.getMessage();
                                        errorLiveData.postValue(error);
                                    }
                                }));
    }

    /**
     * 获取模板版本信息
     */
    public MutableLiveData<List<TemplateVersionRspBean>> getTemplateVersionData() {
        // Lazy holder for template versions; it only changes when getTemplateVersion succeeds.
        if (null == templateVersionList) {
            templateVersionList = new MutableLiveData<>();
        }
        return templateVersionList;
    }

    /**
     * The observer is typed on the bare list rather than a BaseResponse, so the endpoint is
     * expected to return the list without the usual wrapper.
     */
    public void getTemplateVersion(LifecycleOwner lifecycleOwner) {
        Api.getService(ApiService.class)
                .getTemplateVersion()
                .compose(
                        Api.applySchedulers(
                                lifecycleOwner,
                                new BaseObserver<List<TemplateVersionRspBean>>() {
                                    @Override
                                    public void onSuccess(List<TemplateVersionRspBean> list) {
                                        // Posts the list as received, including an empty list.
                                        getTemplateVersionData().postValue(list);
                                    }

                                    // Failures are ignored: nothing goes to errorLiveData and the
                                    // holder keeps its previous value.
                                    @Override
                                    public void onFailure(Throwable e) {

                                    }
                                }));
    }
}
