/*
 * Checks a credential's status. It takes the last path segment of the given URL as an id and
 * queries a fixed status endpoint with it. Two methods share this logic but post to different
 * LiveData: checkCouponStatus fills credentialStatus, and checkCouponStatusBeforeShow fills
 * couponStatus. Only responses with code 200 are published, and other codes are dropped without
 * any error. Request failures are posted to errorLiveData as type 2.
 */
package com.vallalor.digitalcard.mvvm.main.certificate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.net.ApiService;

public class PreferentialBenefitsViewModel extends BaseViewModel {

    private MutableLiveData<CredentialStatusRspBean> credentialStatus;//优惠券证书状态
    private MutableLiveData<CredentialStatusRspBean> couponStatus;

    public MutableLiveData<CredentialStatusRspBean> getCredentialStatus() {
        if (null == credentialStatus) {
            credentialStatus = new MutableLiveData<>();
        }
        return credentialStatus;
    }

    /**
     * Created on first access like credentialStatus. It is fed only by
     * checkCouponStatusBeforeShow.
     */
    public MutableLiveData<CredentialStatusRspBean> getCouponStatus() {
        if (null == couponStatus) {
            couponStatus = new MutableLiveData<>();
        }
        return couponStatus;
    }

    public void checkCouponStatus(LifecycleOwner lifecycleOwner, String url) {
        // The id is everything after the last '/'. With no '/', lastIndexOf returns -1, so the
        // whole string is used. For example, "a/b/c9" gives "c9", and "c9" also gives "c9". A
        // trailing '/' gives an empty id.
        String id = url.substring(url.lastIndexOf("/") + 1);
        String newUrl = "https://status-service.example:38000/status/v1/" + id;

        Api.getService(ApiService.class)
                .getVcStatus(newUrl)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                        // Non-200 codes post nothing and report no error, so observers of
                        // credentialStatus simply get no update.
                        if (vcBean.code == 200) {
                            getCredentialStatus().postValue(vcBean.data);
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

    public void checkCouponStatusBeforeShow(LifecycleOwner lifecycleOwner, String url) {
        String id = url.substring(url.lastIndexOf("/") + 1);
        String newUrl = "https://status-service.example:38000/status/v1/" + id;

        Api.getService(ApiService.class)
                .getVcStatus(newUrl)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<CredentialStatusRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> vcBean) {
                        if (vcBean.code == 200) {
                            getCouponStatus().postValue(vcBean.data);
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
}
