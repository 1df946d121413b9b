/*
 * Deletes a locally held credential, then checks the result against the server. deleteCredential
 * sends status 3 for the credential's vcId. On a 200 code it fetches a code for the DID, signs it
 * with a key derived from locally stored encrypted data, and fetches the DID's credential list
 * with that signature. If the server still lists the credential with a status other than 3, that
 * is an error. Otherwise the local bean is set to status 3 and posted to getDeleteInfo. Errors go
 * to the inherited errorLiveData.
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
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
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

public class DeleteHistoryViewModel extends BaseViewModel {
    /**
     * Holds the LocalVcBean that was passed in, after its status is set to 3. It is created lazily
     * by getDeleteInfo.
     */
    private MutableLiveData<LocalVcBean> deleteInfo;

    public MutableLiveData<LocalVcBean> getDeleteInfo() {
        if (null == deleteInfo) {
            deleteInfo = new MutableLiveData<>();
        }
        return deleteInfo;
    }


    /**
     * The memberCardBean argument is changed in place, since its status is set to 3 before it is
     * posted. Unlike the method of the same name in CredentialManageViewModel, every callback here
     * is a plain BaseObserver without a reference to this view model.
     */
    public void deleteCredential(LifecycleOwner lifecycleOwner, String did, LocalVcBean memberCardBean) {
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(memberCardBean.getVcId());
        Api.getService(ApiService.class)
                .saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> cardBean) {
                        // Only a 200 code starts the check. Each stage starts inside the previous
                        // stage's onSuccess because it needs that stage's result, so the three
                        // requests of one attempt run strictly in sequence.
                        if (cardBean.code == 200) {
                            Api.getService(ApiService.class)
                                    .getVcCode(did)
                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                        @Override
                                        public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                                            VcCodeRspBean vcCodeRspBean = vcCode.data;
                                            // The key is derived as in CredentialManageViewModel.
                                            // The password from CARD_ENCRYPT_PWD is unwrapped by
                                            // FingerPrintUtil and hashed with SHA-1 into the SM4
                                            // key. CARD_PRIVATE_INFO is then read as ISO-8859-1
                                            // bytes and decrypted into UTF-8 JSON that holds the
                                            // mnemonic.
                                            String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                            SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                                            String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                                            String data = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                                            CardPrivacyInformationBean cardPrivacyInformation = GsonUtils.fromJson(data, CardPrivacyInformationBean.class);
                                            // The seed from the mnemonic and the path of the
                                            // current DID's first key request give the child key
                                            // that signs the code with RAY_SM2.
                                            String seedBin = KeyManager.getInstance().getSeedBin(cardPrivacyInformation.getMnemonic());
                                            CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                            KeyBean sonKey = KeyManager.getInstance().getSonKey(seedBin, cardKeyBean.getPath());
                                            String privateHex = sonKey.getPrivateHex();
                                            EncryptionStrategy encryStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                            SecretKey sk = new SecretKey();
                                            sk.setPrivateKey(privateHex);
                                            sk.setJsonString(vcCodeRspBean.getCode());
                                            String signatureValue = encryStrategy.applySignData(sk);
                                            DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                            // keyId comes from the first authentication entry of
                                            // the current DID document. It is sent along with the
                                            // code, the signature and the applicant DID.
                                            String keyId = ((Authentication) didDocument.getAuthentication().get(0)).getId();
                                            Api.getService(ApiService.class)
                                                    .getVcListByDid(did, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                                        @Override
                                                        public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                                            // The loop looks for the entry with the same vcId.
                                                            // If its status is 3, the local bean is updated and
                                                            // posted. Any other status means the delete was not
                                                            // applied, and it is reported like a refused status
                                                            // update.
                                                            for (MemberCardBean tempCardBean : cardBean.data) {
                                                                if (tempCardBean.getVcId().equals(memberCardBean.getVcId())) {
                                                                    if (tempCardBean.getStatus() == 3){
                                                                        memberCardBean.setStatus(3);
                                                                        getDeleteInfo().postValue(memberCardBean);
                                                                    }else {
                                                                        ErrorData errorData = new ErrorData();
                                                                        errorData.type = 2;
                                                                        errorData.msg = "操作失败，请稍后再试！";
                                                                        errorLiveData.postValue(errorData);
                                                                    }
                                                                    // The return ends the method after the first match,
                                                                    // so the fallback below does not also post.
                                                                    return;
                                                                }
                                                            }
                                                            // No matching vcId, including an empty list, counts
                                                            // as finished: the bean is set to status 3 and
                                                            // posted.
                                                            memberCardBean.setStatus(3);
                                                            getDeleteInfo().postValue(memberCardBean);
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable e) {
                                                            ErrorData errorData = new ErrorData();
                                                            // Type 111 marks a failed list request. A failed
                                                            // code request and a rejected status update both use
                                                            // type 2.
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

                        } else {
                            // A non-200 code from the status update ends the attempt with no retry
                            // and reports a fixed message as type 2.
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure of the first request is reported like a non-200 code, but with
                        // the exception's message in place of the fixed one.
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
