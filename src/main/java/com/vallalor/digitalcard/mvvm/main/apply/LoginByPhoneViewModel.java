/*
 * Runs the phone-number credential flow for one screen: a block-puzzle captcha is loaded and
 * checked, an SMS code is sent and verified, and the phone credential is requested, pushed,
 * reissued or disabled through backend calls. Each request goes through Api.applySchedulers bound
 * to the caller's LifecycleOwner, and results come back only through LiveData. Successes go to a
 * LiveData for that step, and failures go to the inherited errorLiveData as an ErrorData whose
 * type marks the step. checkCaptcha reads the token and key left by an earlier successful
 * loadCaptcha, and updatePhone chains into applyPhone, so callers must keep that order.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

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
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.PushRecordDataBean;
import com.vallalor.digitalcard.bean.PushRecordsBean;
import com.vallalor.digitalcard.bean.request.ApplyPhoneReqBean;
import com.vallalor.digitalcard.bean.request.MobilePushReqBean;
import com.vallalor.digitalcard.bean.request.UpdateStatusReqBean;
import com.vallalor.digitalcard.bean.response.PushPhoneRspBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.vallalor.digitalcard.view.captcha.model.CaptchaGetIt;
import com.vallalor.digitalcard.view.captcha.model.Point;
import com.vallalor.digitalcard.view.captcha.network.CaptchaResponse;
import com.vallalor.digitalcard.view.captcha.network.ServerApi;
import com.vallalor.digitalcard.view.captcha.utils.AESUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Its only state is the lazily created LiveData fields below, each written by the callbacks of its
 * own request method and read by observers on the screen.
 */
public class LoginByPhoneViewModel extends BaseViewModel {

    /**
     * Receives 1 when applyPhone or pushPhone succeeds; no other value is ever posted to it.
     */
    private MutableLiveData<Integer> phoneStatus;

    /**
     * Created on first access so that observers and posting callbacks share one instance; every
     * LiveData getter in this class uses the same lazy pattern.
     */
    public MutableLiveData<Integer> getPhoneStatus() {
        if(null == phoneStatus){
            phoneStatus =  new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * The DID goes both in the request body and as a separate call argument next to the signature.
     * vcRepeat is true only when called from updatePhone, after the old credential has been set to
     * status 3.
     */
    public void applyPhone(LifecycleOwner owner, String mobileNumber,String did,String signature,boolean vcRepeat){

        ApplyPhoneReqBean applyPhoneReqBean = new ApplyPhoneReqBean();
        applyPhoneReqBean.setMobileNumber(mobileNumber);
        applyPhoneReqBean.setDid(did);
        applyPhoneReqBean.setVcRepeat(vcRepeat);
        Api.getService(ApiService.class).verifyPhone(signature,did,applyPhoneReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> cardBean) {
                        // Success here means code 200, unlike pushPhone which checks for 0. Any
                        // other code posts a fixed message with type 2 instead of the server's own
                        // text.
                        if(cardBean.code.intValue() == 200){
                            getPhoneStatus().postValue(1);
                        } else {
                            ErrorData errorData=new ErrorData();
                            errorData.type= 2;
                            errorData.msg="签发失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 2;
                        // The message comes straight from the throwable and may be null.
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Builds a push request for one record holding the mobile number and DID, and authenticates it
     * with a SHA-256 digest over a fixed prefix, the record id and the nonce.
     */
    public void pushPhone(LifecycleOwner owner,String mobileNumber,String did){
        // Hutool's simpleUUID gives 32 hex characters without dashes; the same value is sent as
        // the recordId argument so the server can recompute the digest.
        String recordId = IdUtil.simpleUUID();
        long nonce = System.currentTimeMillis();

        Digester digester = new Digester(DigestAlgorithm.SHA256);
        String str = "YOUR_PUSH_APP_KEY_AND_SECRET"+recordId+nonce;
        // The nonce is appended in decimal. For example, recordId "r1" and nonce 1500 hash the
        // prefix followed by "r1" and "1500", which gives a 64-character hex string; changing the
        // concatenation order breaks the match.
        String signature = digester.digestHex(str);
        System.out.println("signature ----------> "+signature);

        MobilePushReqBean mobilePushReqBean = new MobilePushReqBean();
        // The two keys, mobile and did, are what the pushed record carries; no other data is
        // added.
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("mobile",mobileNumber);
        dataMap.put("did",did);
        PushRecordDataBean pushRecordDataBean =new PushRecordDataBean();
        pushRecordDataBean.setDataMap(dataMap);
        // The data id is a second, independent UUID and is not tied to recordId.
        pushRecordDataBean.setDataId(IdUtil.simpleUUID());
        PushRecordsBean pushRecordsBean = new PushRecordsBean();
        pushRecordsBean.setRecordData(pushRecordDataBean);
        // The request always holds exactly one record.
        List<PushRecordsBean> list = new ArrayList<>();
        list.add(pushRecordsBean);
        mobilePushReqBean.setRecords(list);
        Api.getService(ApiService.class).pushMobile(recordId,nonce,signature,mobilePushReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<PushPhoneRspBean> cardBean) {
                        // This endpoint signals success with code 0 rather than 200.
                        if(cardBean.code.intValue() == 0){
                            getPhoneStatus().postValue(1);
                        } else {
                            ErrorData errorData=new ErrorData();
                            errorData.type= 2;
                            errorData.msg="签发失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 2;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Holds the most recently loaded puzzle; checkCaptcha takes its token and secretKey from the
     * current value.
     */
    private MutableLiveData<CaptchaGetIt> captchaGetIt;

    public MutableLiveData<CaptchaGetIt> getCaptchaGetIt() {
        if(null == captchaGetIt){
            captchaGetIt =  new MutableLiveData<>();
        }
        return captchaGetIt;
    }

    /**
     * Requests a new blockPuzzle captcha; a reload replaces the stored puzzle, so a later check
     * uses the new token and key.
     */
    public void loadCaptcha(LifecycleOwner owner){

        Map<String, Object> inputParams = new HashMap<>();
        inputParams.put("captchaType","blockPuzzle");
        JSONObject jsonObject = new JSONObject(inputParams);
        // JSONObject serialises the map into the JSON body; key order does not matter to the
        // receiver.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Api.getService(ServerApi.class).getAsync(body)
                .compose(Api.applySchedulers(owner, new BaseObserver<CaptchaResponse<CaptchaGetIt>>(){
                    @Override
                    public void onSuccess(CaptchaResponse<CaptchaGetIt> cardInfoBeanBaseResponse) {
                        if(cardInfoBeanBaseResponse.isSuccess()){
                            // postValue applies the value on the main thread later, so a getValue
                            // call made straight after still returns the previous puzzle.
                            getCaptchaGetIt().postValue(cardInfoBeanBaseResponse.getRepData());
                        } else {
                            ErrorData errorData=new ErrorData();
                            // Type 111 marks captcha-load failures, from either a rejected
                            // response or a transport error.
                            errorData.type= 111;
                            errorData.msg=cardInfoBeanBaseResponse.getRepMsg();
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 111;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Receives the server's check result, extended with the encrypted captcha string built in
     * checkCaptcha.
     */
    private MutableLiveData<CaptchaCheckIt> captchaCheckIt;

    public MutableLiveData<CaptchaCheckIt> getCaptchaCheckIt() {
        if(null == captchaCheckIt){
            captchaCheckIt =  new MutableLiveData<>();
        }
        return captchaCheckIt;
    }

    /**
     * Precondition: a puzzle must already be stored in getCaptchaGetIt, or getValue() returns null
     * and the token lookup throws a NullPointerException.
     */
    public void checkCaptcha(LifecycleOwner owner,double x){

        String token = getCaptchaGetIt().getValue().getToken();
        String key = getCaptchaGetIt().getValue().getSecretKey();
        Point point = new Point();
        // Only the horizontal slider offset varies; Y is always sent as 5.
        point.setY(5);
        point.setX(x);
        Gson gson =new Gson();
        // The point is serialised to JSON and then AES-encoded with the puzzle's secretKey before
        // it is sent as pointJson, so the server must decode with the same key.
        String pointStr = gson.toJson(point);
        Map<String, Object> inputParams = new HashMap<>();
        inputParams.put("captchaType","blockPuzzle");
        inputParams.put("token",token);
        inputParams.put("pointJson",AESUtil.encode(pointStr,key));
        JSONObject jsonObject = new JSONObject(inputParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Api.getService(ServerApi.class).checkAsync(body)
                .compose(Api.applySchedulers(owner, new BaseObserver<CaptchaResponse<CaptchaCheckIt>>(){
                    @Override
                    public void onSuccess(CaptchaResponse<CaptchaCheckIt> cardInfoBeanBaseResponse) {
                        if(cardInfoBeanBaseResponse.isSuccess()){
                            // Joins the token and the plain point JSON with "---". For token "t",
                            // the result is "t---" followed by pointStr, which is then AES-encoded
                            // with the same key. It is stored on the result before posting, so
                            // observers receive it with the check outcome.
                            String captchaStr = token+"---"+pointStr;
                            cardInfoBeanBaseResponse.getRepData().setCaptchaStr(AESUtil.encode(captchaStr,key));
                            getCaptchaCheckIt().postValue(cardInfoBeanBaseResponse.getRepData());
                        } else {
                            ErrorData errorData=new ErrorData();
                            // Type 112 marks captcha-check failures, kept apart from load failures
                            // (111).
                            errorData.type= 112;
                            errorData.msg=cardInfoBeanBaseResponse.getRepMsg();
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 112;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));

    }

    /**
     * Receives 1 once the server accepts the SMS send request.
     */
    private MutableLiveData<Integer> sendStatus;

    public MutableLiveData<Integer> getSendStatus() {
        if(null == sendStatus){
            sendStatus =  new MutableLiveData<>();
        }
        return sendStatus;
    }

    /**
     * Sends the captcha value exactly as the caller supplies it, together with the mobile number.
     */
    public void sendSms(LifecycleOwner owner,String phone,String captcha){
        Map<String, Object> inputParams = new HashMap<>();
        inputParams.put("captcha",captcha);
        inputParams.put("mobile",phone);
        JSONObject jsonObject = new JSONObject(inputParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Api.getService(ServerApi.class).sendSms(body)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<CaptchaResponse<Object>>(this) {
                    @Override
                    public void onSuccess(CaptchaResponse<Object> cardInfoBeanBaseResponse) {
                        if(cardInfoBeanBaseResponse.isSuccess()){
                            getSendStatus().postValue(1);
                        } else {
                            ErrorData errorData=new ErrorData();
                            // Type 1115 is also used by verifySms, so observers cannot tell send
                            // failures from verify failures by type alone.
                            errorData.type= 1115;
                            errorData.msg=cardInfoBeanBaseResponse.getRepMsg();
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 1115;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Holds the response data from a successful SMS verification.
     */
    private MutableLiveData<VcCodeRspBean> smsCode;

    public MutableLiveData<VcCodeRspBean> getSmsCode() {
        if(null == smsCode){
            smsCode =  new MutableLiveData<>();
        }
        return smsCode;
    }

    /**
     * Sends the encrypted captcha string, the code the user typed and the requesting DID.
     */
    public void verifySms(LifecycleOwner owner,String captchaStr,String code,String did){
        Map<String, Object> inputParams = new HashMap<>();
        inputParams.put("captcha",captchaStr);
        inputParams.put("mobileCaptcha",code);
        inputParams.put("requestDid",did);
        JSONObject jsonObject = new JSONObject(inputParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Api.getService(ServerApi.class).verifySms(body)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<CaptchaResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(CaptchaResponse<VcCodeRspBean> cardInfoBeanBaseResponse) {
                        // A successful response without data also takes the error branch, using
                        // the server's message.
                        if(cardInfoBeanBaseResponse.isSuccess()&&cardInfoBeanBaseResponse.getRepData()!=null){
                            getSmsCode().postValue(cardInfoBeanBaseResponse.getRepData());
                        } else {
                            ErrorData errorData=new ErrorData();
                            errorData.type= 1115;
                            errorData.msg=cardInfoBeanBaseResponse.getRepMsg();
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 1115;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Marks the existing credential vcId as status 3, then reissues it through applyPhone with
     * vcRepeat true; phone and signature are only passed through to that call.
     */
    public void updatePhone(LifecycleOwner owner,String phone,String did,String signature,String vcId){
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(vcId);
        Api.getService(ApiService.class).saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> cardBean) {
                        // The reissue starts only after the status change returns 200. Otherwise a
                        // fixed message with type 2 is posted and applyPhone is never called.
                        if(cardBean.code.intValue() == 200){
                            applyPhone(owner,phone,did,signature,true);
                        } else {
                            ErrorData errorData=new ErrorData();
                            errorData.type= 2;
                            errorData.msg="签发失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData=new ErrorData();
                        errorData.type= 2;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Sets the credential to status 3 and then confirms the change by reading back the DID's
     * credential list, a read that requires signing a server-issued code with the card's derived
     * private key.
     */
    public void disablePhone(LifecycleOwner lifecycleOwner,String did,String vcId){
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(vcId);
        Api.getService(ApiService.class).saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> cardBean1) {
                        // Only a 200 from the status update starts the confirmation chain; any
                        // other code posts the fixed failure message in the else branch.
                        if(cardBean1.code.intValue() == 200){
                            Api.getService(ApiService.class).getVcCode(did)
                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                        @Override
                                        public void onSuccess(BaseResponse<VcCodeRspBean> cardBean) {
                                            // The code in this response is both signed below and
                                            // sent back with that signature.
                                            VcCodeRspBean vcCodeRspBean = cardBean.data;

                                            // The card password is stored encrypted under
                                            // CARD_ENCRYPT_PWD and decrypted through
                                            // FingerPrintUtil. Its SHA-1 form, from EncryptUtil,
                                            // is the SM4 key for the stored privacy data.
                                            String pass = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                            SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pass));
                                            //解密隐私信息
                                            String cardPrivacyInformation = MMKVUtil.get().getString("CARD_PRIVATE_INFO","");
                                            // ISO-8859-1 maps each char from U+0000 to U+00FF to
                                            // exactly one byte, so the stored string is turned
                                            // back into the raw ciphertext bytes. A missing entry
                                            // defaults to an empty string.
                                            String result1 = StrUtil.utf8Str(sm4.decrypt(cardPrivacyInformation.getBytes(StandardCharsets.ISO_8859_1)));
                                            // The decrypted JSON gives the mnemonic used to
                                            // rebuild the key.
                                            CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(result1, CardPrivacyInformationBean.class);

                                            // The seed comes from the mnemonic, and the child key
                                            // is derived along the path of the current DID's first
                                            // key request, so the signing key matches the one
                                            // registered for that DID.
                                            String seedBin = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
                                            CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                            //根据路径生成子私钥
                                            KeyBean applyKey = KeyManager.getInstance().getSonKey(seedBin, cardKeyBean.getPath());
                                            String privateKey = applyKey.getPrivateHex();

                                            // The RAY_SM2 strategy signs the JSON string set on
                                            // SecretKey, here the server code, using the derived
                                            // private key.
                                            EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                            SecretKey secretKey = new SecretKey();
                                            secretKey.setPrivateKey(privateKey);
                                            secretKey.setJsonString(vcCodeRspBean.getCode());
                                            String signatureValue = encryptionStrategy.applySignData(secretKey);

                                            DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                            // The first authentication entry of the DID document
                                            // supplies the key id that tells the server which key
                                            // produced the signature.
                                            String keyId = didDocument.getAuthentication().get(0).getId();

                                            // The list request carries the code, its signature,
                                            // the applicant DID and the key id, so the server can
                                            // check the signature before returning credentials.
                                            Api.getService(ApiService.class).getVcListByDid(did,vcCodeRspBean.getCode(),signatureValue,vcCodeRspBean.getApplicantDid(),keyId)
                                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                                        @Override
                                                        public void onSuccess(BaseResponse<List<MemberCardBean>> cardBean) {
                                                            // Stops at the first credential whose id equals
                                                            // vcId. An error is posted only when that
                                                            // credential's status is not 3, and nothing is
                                                            // posted when no credential matches.
                                                            for(MemberCardBean tempCardBean:cardBean.data){
                                                                if(tempCardBean.getVcId().equals(vcId)){
                                                                    if(tempCardBean.getStatus()!=3){
                                                                        ErrorData errorData=new ErrorData();
                                                                        errorData.type= 2;
                                                                        errorData.msg="操作失败！";
                                                                        errorLiveData.postValue(errorData);
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable e) {
                                                        }
                                                    }));
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                        }
                                    }));
                        } else {
                            // Any non-200 result from the status update posts a fixed failure
                            // message with type 2, and the confirmation chain does not start.
                            ErrorData errorData=new ErrorData();
                            errorData.type= 2;
                            errorData.msg="操作失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failures of the status update post the throwable's message
                        // with type 2.
                        ErrorData errorData=new ErrorData();
                        errorData.type= 2;
                        errorData.msg=e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

}
