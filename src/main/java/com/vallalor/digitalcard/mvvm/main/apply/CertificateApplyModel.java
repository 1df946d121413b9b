/*
 * Backs the certificate-apply screens: each network call runs through Api.applySchedulers bound to
 * the caller's LifecycleOwner, and its result is posted to a lazily created LiveData that the
 * screen observes. Every failure is posted as an ErrorData to the errorLiveData inherited from
 * BaseViewModel. checkIdentity, getVcCode, getVc and insertDid are single requests.
 * getDidCredentialList chains two: it first fetches a code for the DID, then signs that code with
 * a key derived from the locally stored mnemonic and requests the member card list with the
 * signature. checkIdentity and the second step of getDidCredentialList post straight to the
 * identity and memberCards fields, so identity() and memberCards() must be called before those
 * requests complete.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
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
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.request.CheckIdentityRequestBean;
import com.vallalor.digitalcard.bean.request.RegisterDidReqBean;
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
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class CertificateApplyModel extends BaseViewModel {

    /**
     * Each LiveData field stays null until its getter first runs. The getter then creates it once
     * and returns the same instance on every later call, so observers and posts share one object.
     */
    private MutableLiveData<VerifyRspBean> identity;
    private MutableLiveData<VcCodeRspBean> vcCode;
    private MutableLiveData<VcRspBean> vcData;
    private MutableLiveData<String> createCard;
    private MutableLiveData<List<MemberCardBean>> memberCards;

    /**
     * Returns the read-only LiveData type, unlike the other getters, so observers cannot post to
     * it themselves.
     */
    public LiveData<VerifyRspBean> identity() {
        if (null == identity) {
            identity = new MutableLiveData<>();
        }
        return identity;
    }

    /**
     * showLoading runs before the request, and both callbacks call hideLoading, so the loading
     * state clears on either outcome.
     */
    public void checkIdentity(LifecycleOwner lifecycleOwner, CheckIdentityRequestBean requestBean, String token) {
        showLoading();
        Api.getService(ApiService.class)
                .checkIdentity(requestBean, token)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> verifyRspBeanBaseResponse) {
                        hideLoading();
                        // A non-200 response is dropped: no data and no error are posted.
                        if (verifyRspBeanBaseResponse.code == 200) {
                            // postValue hands the value to the main thread whatever thread the
                            // callback runs on; if several values arrive before dispatch, only the
                            // last is delivered.
                            identity.postValue(verifyRspBeanBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        // Type 2 marks every request failure in this class except the second step
                        // of getDidCredentialList.
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));
    }

    public MutableLiveData<VcCodeRspBean> getCode() {
        if (null == vcCode) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * Unlike checkIdentity, no loading state is shown and the response code is not checked, so
     * data is posted whatever code the server returned.
     */
    public void getVcCode(LifecycleOwner lifecycleOwner,  String did) {
        Api.getService(ApiService.class)
                .getVcCode( did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBean) {
                        // Goes through getCode() rather than the field, so it works even if no
                        // observer has created the LiveData yet.
                        getCode().postValue(vcCodeRspBean.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));
    }

    public MutableLiveData<VcRspBean> getVcData() {
        if (null == vcData) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * All five arguments go to getVcData unchanged; as in getVcCode, the result is posted without
     * checking the response code.
     */
    public void getVc(LifecycleOwner lifecycleOwner,String url,String code,String signature,String did,String keyId) {
        Api.getService(ApiService.class)
                .getVcData(url,code,signature,did,keyId)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                        getVcData().postValue(vcBean.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));

    }

    public MutableLiveData<String> getCard() {
        if (null == createCard) {
            createCard = new MutableLiveData<>();
        }
        return createCard;
    }

    /**
     * The string returned on a 200 code is posted to getCard(); any other code posts nothing.
     */
    public void insertDid(LifecycleOwner lifecycleOwner, RegisterDidReqBean requestBean) {
        Api.getService(ApiService.class)
                .insertDid(requestBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> createCardRspBean) {
                        if (createCardRspBean.code == 200) {
                            getCard().postValue(createCardRspBean.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));

    }

    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (null == memberCards) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * Needs the card password and private info already stored in MMKV and a current DID in App's
     * card info. An empty key request list or authentication list makes get(0) throw inside
     * onSuccess.
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did) {
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBean) {
                        VcCodeRspBean data = vcCodeRspBean.data;

                        // The SM4 key is derived in two steps: the stored password is first
                        // decrypted by FingerPrintUtil, then hashed with EncryptUtil.bySHA1.
                        String encryptPwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        final SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(encryptPwd));
                        // The ciphertext is kept as a String. ISO-8859-1 maps each char back to
                        // exactly one byte, so getBytes recovers the raw cipher bytes that a UTF-8
                        // round trip would alter.
                        String infoStr = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        String decryptStr = StrUtil.utf8Str(sm4.decrypt(infoStr.getBytes(StandardCharsets.ISO_8859_1)));
                        // The decrypted UTF-8 text is JSON for CardPrivacyInformationBean, whose
                        // mnemonic yields the seed for key derivation.
                        CardPrivacyInformationBean bean = GsonUtils.fromJson(decryptStr, CardPrivacyInformationBean.class);
                        String seed = KeyManager.getInstance().getSeedBin(bean.getMnemonic());
                        // Only the first key request of the current DID is used; its path selects
                        // which child key is derived from the seed.
                        CardKeyBean keyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean key = KeyManager.getInstance().getSonKey(seed, keyBean.getPath());
                        String privateHex = key.getPrivateHex();
                        // The RAY_SM2 strategy signs secretKey's JSON string with its private key,
                        // so both setters must run before applySignData.
                        EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);

                        // sign the returned code with the current DID's derived key
                        secretKey.setJsonString(data.getCode());
                        String signatureValue = strategy.applySignData(secretKey);

                        // The keyId sent with the signature is the id of the first authentication
                        // entry in the current DID's document.
                        DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = document.getAuthentication().get(0).getId();


                        // Nested inside the first callback so it runs only after the code arrives.
                        // It sends the outer did and the applicant DID from the code response as
                        // separate arguments.
                        Api.getService(ApiService.class)
                                .getVcListByDid(did, data.getCode(), signatureValue,
                                        data.getApplicantDid(), keyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                        // Posts straight to the field, so memberCards() must have
                                        // been called first.
                                        memberCards.postValue(cardBean.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData err = new ErrorData();
                                        // Failures of this second request use type 111, so
                                        // observers can tell them apart from the first request's
                                        // type 2.
                                        err.type = 111;
                                        err.msg = e.getMessage();
                                        errorLiveData.postValue(err);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));
    }

}
