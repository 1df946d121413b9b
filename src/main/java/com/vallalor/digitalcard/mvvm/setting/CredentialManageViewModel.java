/*
 * Runs two server operations for one stored credential and reports each outcome through its own
 * LiveData. deleteCredential sends status 3 for the credential's vcId and, on a 200 code, posts
 * the same bean to getDeleteInfo. getDidCredentialList fetches a code for the DID and signs it
 * with a key derived from locally stored encrypted data. It then requests the DID's credential
 * list with that signature and posts the matching entry to getRemoteDeleteInfo. Every failure goes
 * to the errorLiveData inherited from BaseViewModel, told apart only by its type value.
 */
package com.vallalor.digitalcard.mvvm.setting;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.request.UpdateStatusReqBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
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

public class CredentialManageViewModel extends BaseViewModel {
    /**
     * Receives the bean passed to deleteCredential once the server accepts the status change. It
     * is created lazily, so read it through getDeleteInfo and not through the field.
     */
    private MutableLiveData<MemberCardBean> deleteInfo;
    /**
     * Receives the server's copy of the credential, or the caller's bean with status 3 when the
     * server list lacks it. Read it through getRemoteDeleteInfo.
     */
    private MutableLiveData<MemberCardBean> remoteDeleteInfo;

    public MutableLiveData<MemberCardBean> getDeleteInfo() {
        if (null == deleteInfo) {
            deleteInfo = new MutableLiveData<>();
        }
        return deleteInfo;
    }

    /**
     * The call returns nothing; the result arrives only through getDeleteInfo or errorLiveData.
     * The posted value is the caller's own unchanged bean, not anything parsed from the response.
     */
    public void deleteCredential(LifecycleOwner lifecycleOwner, String did, MemberCardBean memberCardBean) {
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(memberCardBean.getVcId());
        Api.getService(ApiService.class)
                .saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> cardBean) {
                        // A request that succeeds can still carry a non-200 code. That case is
                        // reported as a type 2 error with a fixed message instead of being passed
                        // on.
                        if (cardBean.code == 200) {
                            getDeleteInfo().postValue(memberCardBean);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！";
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

    public MutableLiveData<MemberCardBean> getRemoteDeleteInfo() {
        if (null == remoteDeleteInfo) {
            remoteDeleteInfo = new MutableLiveData<>();
        }
        return remoteDeleteInfo;
    }

    /**
     * Two requests run in a chain. The list request needs the code and applicant DID from the
     * first response, so it can only start inside the first onSuccess. The list is searched for
     * the vcId of deleteMemberCard.
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did, MemberCardBean deleteMemberCard) {
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {

                        VcCodeRspBean vcCodeRspBean = vcCode.data;
                        if (vcCodeRspBean == null) {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！";
                            errorLiveData.postValue(errorData);
                            return;
                        }
                        // The SM4 key is derived in two steps: the password stored under
                        // CARD_ENCRYPT_PWD is unwrapped by FingerPrintUtil, then hashed by
                        // EncryptUtil.bySHA1. CARD_PRIVATE_INFO decrypts correctly only if it was
                        // encrypted with a key derived the same way.
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        // ISO-8859-1 maps each character to exactly one byte of the same value, so
                        // the stored string turns back into the raw ciphertext bytes. The
                        // plaintext is then read as UTF-8 JSON.
                        String data = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                        CardPrivacyInformationBean cardPrivacyInformation = GsonUtils.fromJson(data, CardPrivacyInformationBean.class);
                        // The mnemonic in the decrypted JSON yields a seed. The path of the
                        // current DID's first key request then selects the child key whose private
                        // hex does the signing.
                        String seedBin = KeyManager.getInstance().getSeedBin(cardPrivacyInformation.getMnemonic());
                        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean sonKey = KeyManager.getInstance().getSonKey(seedBin, cardKeyBean.getPath());
                        String privateHex = sonKey.getPrivateHex();
                        // The code is signed with RAY_SM2 exactly as it was received. The same
                        // code string is sent alongside the signature in the list request.
                        EncryptionStrategy encryStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey sk = new SecretKey();
                        sk.setPrivateKey(privateHex);
                        sk.setJsonString(vcCodeRspBean.getCode());
                        String signatureValue = encryStrategy.applySignData(sk);
                        // keyId comes from the first authentication entry of the current DID
                        // document, just as the signing key comes from the first key request.
                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = ((Authentication) didDocument.getAuthentication().get(0)).getId();
                        Api.getService(ApiService.class)
                                .getVcListByDid(did, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<List<MemberCardBean>>>(CredentialManageViewModel.this) {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                        // The loop stops at the first entry whose vcId matches and
                                        // posts the server's bean as it is, status included. If
                                        // nothing matches, or the list is empty, the local bean is
                                        // set to status 3 and posted, so observers get a value in
                                        // every case.
                                        for (MemberCardBean memberCardBean : cardBean.data) {
                                            if (memberCardBean.getVcId().equals(deleteMemberCard.getVcId())) {
                                                getRemoteDeleteInfo().postValue(memberCardBean);
                                                return;
                                            }
                                        }
                                        deleteMemberCard.setStatus(3);
                                        getRemoteDeleteInfo().postValue(deleteMemberCard);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData errorData = new ErrorData();
                                        // Type 111 marks a failed list request; a failed code
                                        // request posts type 2.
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
}
