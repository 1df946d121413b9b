/*
 * Synchronises the locally stored verifiable credentials for the current DID with the server, as a
 * background AsyncTask. It first signs a one-time code with a key derived from the user's
 * encrypted mnemonic and fetches the remote credential list. It then reconciles that list with the
 * local list and downloads any new credentials. The network callbacks report progress through
 * shared counters and flags, and doInBackground polls those once a second until finishService is
 * called or about a minute passes. Results are written to MMKV, and the listener gets the distinct
 * credential types plus the raw remote list on the main thread.
 */
package com.vallalor.digitalcard.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.RefreshCouponStatusBean;
import com.vallalor.digitalcard.bean.VcDataBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.UpdateStatusReqBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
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
import com.did.sdk.protocol.VerifiableCredential;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Integer result is the sync status: 1 when the callbacks reach finishService, 2 when the wait
 * loop times out, and 0 only if neither happened.
 */
public class SyncCredentialTask extends AsyncTask<Void, Integer, Integer> {
    /**
     * The wait-loop flag. doInBackground sets it, and finishService or the timeout clears it,
     * which is the only way the background thread gets past the loop.
     */
    private volatile boolean isStart;
    /**
     * Returned from doInBackground and passed to onPostExecute. finishService sets it to 1 and the
     * timeout sets it to 2.
     */
    private int status;
    /**
     * The working copy of local credentials, loaded at the start of doInBackground. The reconcile,
     * download and status paths all add to it or remove from it before it is written back under
     * VC_LIST.
     */
    private List<LocalVcBean> localVcList;
    private String did;
    /**
     * The format used both to parse a credential's validUntil and to stamp CARD_VC_DATE, so a
     * validUntil in any other shape raises ParseException and the credential is kept.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Remote credentials with status 1, 2 or 4 that have no local copy yet. These are what
     * getVcCode downloads.
     */
    private List<MemberCardBean> tempVcList;
    private OnTypesCallbackListener listener;
    /**
     * These two counters implement completion. newCredentialNum is the number of expected
     * callbacks, and addVcNum is bumped once per finished item. Sync ends when they are equal.
     */
    private int newCredentialNum;
    private int addVcNum;
    /**
     * The remote list from the last successful list request, or an empty list if the server
     * returned null. It stays null if that request never succeeded.
     */
    private List<MemberCardBean> filerList;

    public SyncCredentialTask(OnTypesCallbackListener listener) {
        // The DID is read once at construction, so every request and every stored bean in this
        // task uses the DID that was current when the task was created.
        did = App.get().getCardInfo().getCurrentDID().getDid();
        this.listener = listener;
    }

    /**
     * Starts the request chain and then blocks this worker thread, sleeping one second per pass
     * until a callback calls finishService. It only applies the phone-default and member cleanup
     * afterwards, so that cleanup sees the fully updated local list.
     */
    @Override
    protected Integer doInBackground(Void... voids) {
        int count = 0;
        isStart = true;
        MMKVUtil.get().getLong("CARD_REFRESH_DATE");

        localVcList = App.get().getLocalCredentialList();
        getDidCredentialList();
        //等待异步请求结束，最多约60秒
        while (isStart) {
            count++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The loop ends after the 61st one-second sleep without a finish, so a hung request
            // yields status 2 instead of blocking forever.
            if (count > 60) {
                isStart = false;
                status = 2;
            }
        }
        // This runs on both a normal finish and a timeout, so the cleanup also applies to whatever
        // partial list exists when time runs out.
        setPhoneDefault();

        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Builds the type list from the persisted list in App, not from localVcList, so the
        // listener sees only what was stored.
        if (listener != null) {
            ArrayList<String> typeList = new ArrayList<>();
            List<LocalVcBean> localList = App.get().getLocalCredentialList();
            for (LocalVcBean localVcBean : localList) {
                // The combined condition skips an entry only when its sort is non-empty and not
                // "certificate". Entries with an empty sort, or with sort equal to "certificate",
                // go into the type list.
                if (!TextUtils.isEmpty(localVcBean.getSort()) && (TextUtils.isEmpty(localVcBean.getSort())
                        || !localVcBean.getSort().equals("certificate"))) {
                    continue;
                }

                String[] typeArr = localVcBean.getVcType().split(",");
                // For a comma-separated vcType the second element is taken, otherwise the whole
                // value is taken. For example, "A,B" gives "B" and "A" gives "A". The contains
                // check keeps each type once.
                String type = typeArr.length > 1 ? typeArr[1] : typeArr[0];
                if (!typeList.contains(type)) {
                    typeList.add(type);
                }
            }

            // filerList may still be null here if the credential-list request failed or the task
            // timed out before it returned.
            listener.onResult(typeList, filerList);
        }
        super.onPostExecute(result);
    }

    /**
     * Fetches a one-time code and signs it with SM2 using the DID's child private key. It then
     * requests the credential list with the code, the signature, the applicant DID and the first
     * authentication key id. A failure at either step ends the sync at once with status 1 and no
     * changes.
     */
    private void getDidCredentialList() {
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.<BaseResponse<VcCodeRspBean>>applySchedulersWithout(new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                        VcCodeRspBean vcCodeRspBean = vcCode.data;
                        // The stored password is decrypted by FingerPrintUtil, and its SHA-1
                        // digest becomes the SM4 key for the private info blob.
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        //保存加密后的卡用户隐私收据，采用ISO_8859_1编码
                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        // ISO-8859-1 maps each byte 0–255 to one char and back, so the ciphertext
                        // stored as a string turns back into exactly the original bytes before SM4
                        // decryption.
                        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                        // The mnemonic gives the seed, and the path of the first key request gives
                        // the child key. The signature is therefore made with that DID's first
                        // key, matching the first authentication entry used as keyId below.
                        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
                        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                        String privateHex = keyBean.getPrivateHex();

                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());

                        String signatureValue = encryptionStrategy.applySignData(secretKey);

                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = didDocument.getAuthentication().get(0).getId();

                        Api.getService(ApiService.class)
                                .getVcListByDid(did, vcCodeRspBean.getCode(), signatureValue, vcCodeRspBean.getApplicantDid(), keyId)
                                .compose(Api.<BaseResponse<List<MemberCardBean>>>applySchedulersWithout(new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                        // cardBean.data may be null, and checkNewCredential turns
                                        // that into an empty remote list.
                                        checkNewCredential(cardBean.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        finishService();
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        finishService();
                    }
                }));
    }

    /**
     * Reconciles the local list against the remote list by vcId. It updates changed statuses,
     * drops entries whose status is 0, 3 or 5 and above, and drops expired ones. It then collects
     * remote-only credentials to download. It ends the sync directly when nothing is new,
     * otherwise it hands over to getVcCode.
     */
    private synchronized void checkNewCredential(List<MemberCardBean> cardList) {
        // The refresh timestamp is recorded once a list response arrives, even if nothing changes.
        MMKVUtil.get().setLong("CARD_REFRESH_DATE", System.currentTimeMillis());
        if (cardList == null) {
            filerList = new ArrayList<>();
        } else {
            filerList = cardList;
        }
        tempVcList = new ArrayList<>();
        Map<String, LocalVcBean> localVcIdMap = new HashMap<>();
        Map<String, LocalVcBean> localVcTypeMap = new HashMap<>();
        List<LocalVcBean> removeList = new ArrayList<>();
        boolean isChange = false;
        for (LocalVcBean localVcBean : localVcList) {
            boolean exist = false;
            for (MemberCardBean memberCardBean : filerList) {
                // vcId is called on the remote bean, so each remote entry must carry a non-null
                // vcId.
                if (memberCardBean.getVcId().equals(localVcBean.getVcId())) {
                    exist = true;
                    if (memberCardBean.getStatus() != localVcBean.getStatus()) {
                        isChange = true;
                        localVcBean.setStatus(memberCardBean.getStatus());
                        // After a status change, only statuses 1, 2 and 4 keep a local entry.
                        // Status 5 is also copied to the recycle list through deleteCoupons, while
                        // 0, 3 and 6 or more are just dropped.
                        if (localVcBean.getStatus() == 0 || localVcBean.getStatus() == 3 || localVcBean.getStatus() >= 5) {
                            exist = false;
                            //需要删除，状态为5时放入回收站
                            if (localVcBean.getStatus() == 5) {
                                deleteCoupons(localVcBean);
                            }
                        }
                    }
                    // vcIds are expected to be unique, so the first match decides the entry.
                    break;
                }
            }

            // A kept credential whose validUntil is before now is moved to the recycle list and
            // removed. For example, a validUntil of "2000-01-01 00:00:00" is expired.
            if (exist) {
                try {
                    VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                    if (!TextUtils.isEmpty(verifiableCredential.getValidUntil())) {
                        Date couponDate = sdf.parse(verifiableCredential.getValidUntil());
                        if (new Date().after(couponDate)) {
                            //过期的优惠券放入回收站
                            exist = false;
                            deleteCoupons(localVcBean);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A local entry that is missing from the remote list is removed as well, not only one
            // whose status was dropped.
            if (!exist) {
                isChange = true;
                removeList.add(localVcBean);
            } else {
                localVcIdMap.put(localVcBean.getVcId(), localVcBean);
                localVcTypeMap.put(localVcBean.getVcType(), localVcBean);
            }
        }

        for (MemberCardBean memberCardBean : filerList) {
            // Only remote credentials with no surviving local match and an active status (1, 2 or
            // 4) are queued for download. A remote entry that was just removed locally for status
            // or expiry is not queued again.
            if (localVcIdMap.get(memberCardBean.getVcId()) == null && (memberCardBean.getStatus() == 1 || memberCardBean.getStatus() == 2 || memberCardBean.getStatus() == 4)) {
                tempVcList.add(memberCardBean);
            }
        }

        // Storage is written here only when something changed. The count and date are rewritten
        // together with VC_LIST so they stay consistent.
        if (isChange) {
            if (removeList.size() > 0) {
                localVcList.removeAll(removeList);
            }
            MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
            MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
            MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
        }

        // The counter target is fixed before any download starts, and addVcNum is reset so that
        // checkFinish can compare the two.
        newCredentialNum = tempVcList.size();
        addVcNum = 0;
        if (tempVcList.size() > 0) {
            getVcCode(did);
        } else {
            finishService();
        }
    }

    /**
     * Gets a fresh signed code, the same way the list request did, and uses that one code and
     * signature for every download. Queued credentials already in the recycle list DELETE_VC_LIST
     * are counted as done but not downloaded again.
     */
    private void getVcCode(String currentDid) {
        Api.getService(ApiService.class)
                .getVcCode(currentDid)
                .compose(Api.<BaseResponse<VcCodeRspBean>>applySchedulersWithout(new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCode) {
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        //保存加密后的卡用户隐私收据，采用ISO_8859_1编码
                        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
                        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                        String privateHex = keyBean.getPrivateHex();

                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        String code = vcCode.data.getCode();
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(code);

                        String signatureValue = encryptionStrategy.applySignData(secretKey);

                        DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String keyId = didDocument.getAuthentication().get(0).getId();
                        String deleteStr = MMKVUtil.get().getString("DELETE_VC_LIST");
                        List<LocalVcBean> deleteList;
                        if (TextUtils.isEmpty(deleteStr)) {
                            deleteList = new ArrayList<>();
                        } else {
                            deleteList = GsonUtils.fromJson(deleteStr, new TypeToken<List<LocalVcBean>>() {
                            }.getType());
                        }

                        for (MemberCardBean memberCardBean : tempVcList) {
                            boolean isDelete = false;
                            for (LocalVcBean deleteVcBean : deleteList) {
                                // Counting a skipped item here keeps the totals even. For example,
                                // with 3 new credentials of which 1 was deleted earlier, addVcNum
                                // is 1 now and reaches 3 after the two getVc callbacks.
                                if (memberCardBean.getVcId().equals(deleteVcBean.getVcId())) {
                                    isDelete = true;
                                    addVcNum++;
                                    break;
                                }
                            }

                            if (!isDelete) {
                                getVc(memberCardBean, code, signatureValue, currentDid, keyId);
                            }
                        }

                        // This call covers the case where every queued credential was skipped and
                        // no getVc callback will ever call checkFinish.
                        checkFinish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        finishService();
                    }
                }));

    }

    /**
     * Downloads one credential from its own vcGetUrl. The body is first tried as plain JSON; if
     * parsing throws and a symmetric key is present, that key is SM2-decrypted and used to
     * SM4-decrypt the data. Every outcome, including failure, calls setVcData exactly once so that
     * the counter always advances.
     */
    public void getVc(MemberCardBean memberCardBean, String authenticationCode, String codeSignature, String requesterDid, String requesterKeyId) {
        Api.getService(ApiService.class)
                .getVcData(memberCardBean.getVcGetUrl(), authenticationCode, codeSignature, requesterDid, requesterKeyId)
                .compose(Api.<BaseResponse<VcRspBean>>applySchedulersWithout(new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> vcBean) {
                        VcRspBean vcRspBean = vcBean.data;
                        VcInfoBean vcInfoBean = null;
                        try {
                            vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                        } catch (Exception e) {
                            if (!TextUtils.isEmpty(vcRspBean.getSymmetricSecretKey())) {
                                int index = 0;
                                String keyId = vcRspBean.getRequesterKeyId();
                                try {
                                    if (keyId.startsWith("did:")) {
                                        // The key index is the number after the last '-' in a
                                        // DID-style key id, for example "did:x:y#keys-2" gives 2.
                                        // Any other id is parsed as a plain number. If parsing
                                        // fails, the index stays 0.
                                        index = Integer.parseInt(keyId.substring(keyId.lastIndexOf("-") + 1));
                                    } else {
                                        index = Integer.parseInt(keyId);
                                    }
                                } catch (Exception e1) {
                                }
                                String sm4Key = EncryptUtil.decryptSm2Data(vcRspBean.getSymmetricSecretKey(), index);
                                EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
                                String vcStr = encryptionStrategy.decryptionData(sm4Key, vcRspBean.getVcData());
                                vcRspBean.setVcData(vcStr);
                                vcInfoBean = GsonUtils.fromJson(vcRspBean.getVcData(), VcInfoBean.class);
                            }
                        }

                        VcDataBean vcDataBean = new VcDataBean();
                        // When the data could not be parsed or decrypted, status 0 is used, so
                        // setVcData only counts the item and stores nothing.
                        if (vcInfoBean != null) {
                            vcDataBean.setVcRspBean(vcRspBean);
                            vcDataBean.setVcStatus(vcRspBean.getStatus());
                            setVcData(vcDataBean, memberCardBean);
                        } else {
                            vcDataBean.setVcStatus(0);
                            setVcData(vcDataBean, memberCardBean);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        VcDataBean vcDataBean = new VcDataBean();
                        vcDataBean.setVcStatus(0);
                        setVcData(vcDataBean, memberCardBean);
                    }
                }));

    }

    /**
     * Stores a downloaded credential in localVcList when its status is 1, 2 or 4 and it has not
     * expired; an expired one goes to the recycle list instead. In every case it bumps addVcNum
     * and calls checkFinish. It must run once per downloaded item, or the sync ends only by
     * timeout.
     */
    private synchronized void setVcData(VcDataBean vcDataBean, MemberCardBean vcCard) {
        isStatusChange = true;
        addVcNum++;
        if (vcDataBean.getVcStatus() == 1 || vcDataBean.getVcStatus() == 2 || vcDataBean.getVcStatus() == 4) {
            LocalVcBean localVcBean = new LocalVcBean();
            localVcBean.setDid(did);
            localVcBean.setIssuerDid(vcCard.getIssuerDid());
            localVcBean.setUrl(vcCard.getVcGetUrl());
            localVcBean.setVcId(vcCard.getVcId());
            localVcBean.setVcData(vcDataBean.getVcRspBean().getVcData());
            localVcBean.setSort(vcDataBean.getVcRspBean().getSort());
            // A null version from the server is stored as an empty string.
            localVcBean.setVcVersion(vcCard.getVcVersion() == null ? "" : vcCard.getVcVersion());
            localVcBean.setVcType(vcCard.getVcType());
            localVcBean.setStatus(vcDataBean.getVcStatus());
            localVcBean.setIssueTime(vcCard.getIssueTime());
            boolean saveCoupon = true;
            try {
                VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                if (!TextUtils.isEmpty(verifiableCredential.getValidUntil())) {
                    Date couponDate = sdf.parse(verifiableCredential.getValidUntil());
                    // The same expiry rule as in checkNewCredential applies, so an already expired
                    // credential is recycled instead of being added.
                    if (new Date().after(couponDate)) {
                        saveCoupon = false;
                        deleteCoupons(localVcBean);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (saveCoupon) {
                localVcList.add(localVcBean);
            }
        }

        // CURRENT_VC_INFO always holds the first local entry after each download, not the one just
        // added.
        if (localVcList.size() > 0) {
            MMKVUtil.get().setString("CURRENT_VC_INFO", GsonUtils.toJson(localVcList.get(0)));
        }

        checkFinish();
    }


    /**
     * Persists the list and finishes only when the last expected item has been counted. Earlier
     * calls do nothing.
     */
    private synchronized void checkFinish() {
        if (addVcNum == newCredentialNum) {
            MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
            MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
            MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
            finishService();
        }
    }

    //联动删除
    public void deleteCredential(LocalVcBean localVcBean) {
        // Asks the server to set this credential's status to 3. The response is not checked, so
        // local removal never waits on or depends on it.
        UpdateStatusReqBean reqBean = new UpdateStatusReqBean();
        reqBean.setDid(did);
        reqBean.setStatus(3);
        reqBean.setVcId(localVcBean.getVcId());
        Api.getService(ApiService.class)
                .saveStatus(reqBean)
                .compose(Api.<BaseResponse<String>>applySchedulersWithout(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.code == 200) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    private boolean isStatusChange = false;
    private List<LocalVcBean> refreshStatusList;

    /**
     * Rechecks the status of each local credential. Every entry produces exactly one
     * setStatusChange call, either through a lookup or at once when it has no status id.
     * Completion then uses the same addVcNum/newCredentialNum comparison as the sync.
     */
    public void refreshStatus() {
        if (localVcList.size() > 0) {
            isStatusChange = false;
            refreshStatusList = new ArrayList<>();
            refreshStatusList.addAll(localVcList);
            newCredentialNum = refreshStatusList.size();
            addVcNum = 0;
            // Iterates a copy because setStatusChange can remove entries from localVcList.
            for (LocalVcBean tempVc : refreshStatusList) {
                VcInfoBean vcInfoBean = GsonUtils.fromJson(tempVc.getVcData(), VcInfoBean.class);
                if (!TextUtils.isEmpty(vcInfoBean.getCredentialStatus().getId())) {
                    getVcStatus(vcInfoBean.getCredentialStatus().getId(), tempVc);
                } else {
                    setStatusChange(new RefreshCouponStatusBean(false));
                }
            }
        }
    }

    private void getVcStatus(String url, LocalVcBean localVcBean) {
        // Only the last path segment of the credential's status id is kept and appended to a fixed
        // status endpoint. For example, an id ending in "/abc" queries ".../status/v1/abc".
        String id = url.substring(url.lastIndexOf("/") + 1);
        String newUrl = "https://credential-status.example:38000/status/v1/" + id;
        Api.getService(ApiService.class)
                .getVcStatus(newUrl)
                .compose(Api.<BaseResponse<CredentialStatusRspBean>>applySchedulersWithout(new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                        // A non-200 code, missing data or an unchanged status all count as "no
                        // change", so each lookup still advances the counter once.
                        if (vcBean.code == 200 && vcBean.data != null) {
                            if (vcBean.data.getStatus() != localVcBean.getStatus()) {
                                RefreshCouponStatusBean refreshCouponStatusBean = new RefreshCouponStatusBean(true);
                                refreshCouponStatusBean.setStatus(vcBean.data.getStatus());
                                refreshCouponStatusBean.setVcId(localVcBean.getVcId());
                                setStatusChange(refreshCouponStatusBean);
                            } else {
                                setStatusChange(new RefreshCouponStatusBean(false));
                            }
                        } else {
                            setStatusChange(new RefreshCouponStatusBean(false));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        setStatusChange(new RefreshCouponStatusBean(false));
                    }
                }));
    }


    /**
     * Applies one status result. Statuses 1, 2, 4 and 5 update the local entry, and any other
     * status removes it. When the counters meet, the list is persisted if any result changed, and
     * the task finishes.
     */
    private void setStatusChange(RefreshCouponStatusBean statusBean) {
        addVcNum++;
        if (statusBean.isChange()) {
            isStatusChange = true;
            for (LocalVcBean localVcBean : localVcList) {
                if (localVcBean.getVcId().equals(statusBean.getVcId())) {
                    if (statusBean.getStatus() == 1 || statusBean.getStatus() == 2 || statusBean.getStatus() == 4 || statusBean.getStatus() == 5) {
                        localVcBean.setStatus(statusBean.getStatus());
                    } else {
                        // The loop breaks right after the removal, so the for-each never continues
                        // over the modified list.
                        localVcList.remove(localVcBean);
                    }
                    break;
                }
            }

        }

        // Storage is rewritten only if at least one status changed, but finishService runs either
        // way.
        if (newCredentialNum == addVcNum) {
            if (isStatusChange) {
                MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
                MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
            }
            finishService();
        }
    }

    /**
     * Makes sure DEFAULT_PHONE_VC_ID names a phone-number credential that still exists, choosing
     * the latest issued one otherwise. When both a member and a workers-member credential are
     * present, it deletes the workers-member ones on the server and locally.
     */
    private synchronized void setPhoneDefault() {
        String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        boolean hasDefault = false;
        LocalVcBean latestPhoneVc = null;
        List<LocalVcBean> workerVcList = null;
        boolean hasMember = false;
        boolean hsaWorker = false;
        for (LocalVcBean localVcBean : localVcList) {
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                if (!TextUtils.isEmpty(defaultVcId) && localVcBean.getVcId().equals(defaultVcId)) {
                    hasDefault = true;
                }

                if (latestPhoneVc == null) {
                    latestPhoneVc = localVcBean;
                } else {
                    // issueTime is compared as a string, so "later" means lexicographically
                    // greater. This matches time order only when the values have equal length and
                    // format.
                    if (localVcBean.getIssueTime().compareTo(latestPhoneVc.getIssueTime()) > 0) {
                        latestPhoneVc = localVcBean;
                    }
                }
            }

            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                hasMember = true;
            }
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                hsaWorker = true;
                if (workerVcList == null) {
                    workerVcList = new ArrayList<>();
                }
                workerVcList.add(localVcBean);
            }
        }

        // The stored default is replaced only when it is missing or no longer present. When there
        // are no phone credentials, it is left unchanged.
        if (!hasDefault && latestPhoneVc != null) {
            MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", latestPhoneVc.getVcId());
        }

        // The server deletions are fired without waiting for their results. The local removal and
        // the VC_LIST and count update happen at once, and CARD_VC_DATE is not touched here.
        if (hasMember && hsaWorker && workerVcList != null) {
            for (LocalVcBean workerVc : workerVcList) {
                deleteCredential(workerVc);
            }
            localVcList.removeAll(workerVcList);

            MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
            MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
        }
    }

    /**
     * Adds a credential to the recycle list DELETE_VC_LIST unless its vcId is already there.
     * getVcCode later reads the same list to skip downloading these credentials again.
     */
    private void deleteCoupons(LocalVcBean deleteVcBean) {
        String deleteStr = MMKVUtil.get().getString("DELETE_VC_LIST");
        List<LocalVcBean> deleteList;
        if (TextUtils.isEmpty(deleteStr)) {
            deleteList = new ArrayList<>();
        } else {
            deleteList = GsonUtils.fromJson(deleteStr, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        }
        boolean isAdd = false;
        boolean exist = false;
        for (LocalVcBean deleteVc : deleteList) {
            if (deleteVcBean.getVcId().equals(deleteVc.getVcId())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            isAdd = true;
            // issueTime on the passed bean is overwritten with the current epoch milliseconds as a
            // string, so the recycled copy records when it was deleted, not when it was issued.
            deleteVcBean.setIssueTime(System.currentTimeMillis() + "");
            deleteList.add(deleteVcBean);
        }

        if (isAdd) {
            MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(deleteList));
        }
    }

    /**
     * Setting status before clearing isStart ensures that the loop in doInBackground returns 1
     * once it sees the flag drop.
     */
    private void finishService() {
        status = 1;
        isStart = false;
    }
}
