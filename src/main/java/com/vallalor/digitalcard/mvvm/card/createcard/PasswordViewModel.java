/*
 * Sends card-issuing requests and reports their outcome through LiveData: insertDid posts the
 * returned string to getCard, while applyPhone and pushPhone both post 1 to getPhoneStatus on
 * success. Every failure, and a non-success code in any of the three calls, becomes an ErrorData with
 * type 2 on the inherited errorLiveData. The two holders are created lazily on first get, so
 * callers should observe them through the getters and not the fields.
 */
package com.vallalor.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.digest.DigestAlgorithm;
import cn.hutool.crypto.digest.Digester;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.PushRecordDataBean;
import com.vallalor.digitalcard.bean.PushRecordsBean;
import com.vallalor.digitalcard.bean.request.ApplyPhoneReqBean;
import com.vallalor.digitalcard.bean.request.MobilePushReqBean;
import com.vallalor.digitalcard.bean.request.RegisterDidReqBean;
import com.vallalor.digitalcard.bean.response.PushPhoneRspBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordViewModel extends BaseViewModel {
    private MutableLiveData<String> createCard;
    private MutableLiveData<Integer> phoneStatus;

    /**
     * Lazily creates the holder on the first call; later calls return the same instance, so
     * observers and posts share it.
     */
    public MutableLiveData<String> getCard() {
        if (null == createCard) {
            createCard = new MutableLiveData<>();
        }
        return createCard;
    }

    public void insertDid(LifecycleOwner owner, RegisterDidReqBean requestBean) {
        Api.getService(ApiService.class).insertDid(requestBean).compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<String>>() {

            @Override
            public void onSuccess(BaseResponse<String> createCardRspBean) {
                // Only code 200 posts the data; any other code posts a fixed failure message
                // to errorLiveData.
                if (createCardRspBean.code == 200) {
                    getCard().postValue(createCardRspBean.data);
                } else {
                    ErrorData errorData = new ErrorData();
                    errorData.msg = "签发失败！";
                    errorData.type = 2;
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

    public MutableLiveData<Integer> getPhoneStatus() {
        if (null == phoneStatus) {
            phoneStatus = new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * Sends the number and did in the body, with the code and did also passed as separate
     * arguments to verifyPhone; setVcRepeat(true) is always set.
     */
    public void applyPhone(LifecycleOwner owner, String phone,String did,String code) {
        ApplyPhoneReqBean applyPhoneReqBean=new ApplyPhoneReqBean();
        applyPhoneReqBean.setMobileNumber(phone);
        applyPhoneReqBean.setDid(did);
        applyPhoneReqBean.setVcRepeat(true);

        Api.getService(ApiService.class).verifyPhone(code,did,applyPhoneReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(PasswordViewModel.this) {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> cardBean) {
                        // Success here means code 200, unlike pushPhone, which treats 0 as
                        // success; both post the same value 1, so an observer can't tell which
                        // call finished.
                        if (cardBean.code == 200) {
                            getPhoneStatus().postValue(1);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.msg = "签发失败！";
                            errorData.type = 2;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.msg = e.getMessage();
                        errorData.type = 2;
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Signs the request as the SHA-256 hex digest of appKey, requestId and timestamp joined as
     * text, then wraps a single record holding the mobile and did map in the request body.
     */
    public void pushPhone(LifecycleOwner owner, String phone, String did) {
        String requestId = IdUtil.simpleUUID();
        long timestamp = System.currentTimeMillis();
        Digester digester = new Digester(DigestAlgorithm.SHA256);
        String appKey = "YOUR_APP_KEY";
        // For example, requestId "ab12" and timestamp 1000 give the digest of appKey + "ab12" +
        // "1000", always 64 hex characters; the same requestId and timestamp are sent alongside
        // the signature.
        String signature = digester.digestHex(appKey + requestId + timestamp);
        System.out.println("signature ----------> " + signature);

        MobilePushReqBean mobilePushReqBean = new MobilePushReqBean();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", phone);
        dataMap.put("did", did);

        PushRecordDataBean pushRecordDataBean = new PushRecordDataBean();
        pushRecordDataBean.setDataMap(dataMap);
        // The record gets its own fresh UUID, separate from requestId.
        pushRecordDataBean.setDataId(IdUtil.simpleUUID());

        PushRecordsBean pushRecordsBean = new PushRecordsBean();
        pushRecordsBean.setRecordData(pushRecordDataBean);

        List<PushRecordsBean> records = new ArrayList<>();
        records.add(pushRecordsBean);
        mobilePushReqBean.setRecords(records);

        Api.getService(ApiService.class).pushMobile(requestId, timestamp, signature, mobilePushReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(PasswordViewModel.this) {
                    @Override
                    public void onSuccess(BaseResponse<PushPhoneRspBean> cardBean) {
                        // Any code other than 0 posts a fixed failure message rather than anything
                        // from the response.
                        if (cardBean.code == 0) {
                            getPhoneStatus().postValue(1);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.msg = "签发失败！";
                            errorData.type = 2;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport or parsing failures carry the throwable's message, which may
                        // be null.
                        ErrorData errorData = new ErrorData();
                        errorData.msg = e.getMessage();
                        errorData.type = 2;
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
