/*
 * Sends an authorization status to a caller-supplied URL. When the request's status is "1" and the
 * reply's result is not exactly "true", it re-sends the identical request once. A transport
 * failure on either attempt is posted to the inherited errorLiveData with type 1116. Both calls
 * are bound to the caller's LifecycleOwner through Api.applySchedulers.
 */
package com.vallalor.digitalcard.mvvm.auth;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.net.ApiService;

public class AuthorizationViewModel extends BaseViewModel {
    /**
     * 获取当前正在进行到的步骤
     */
    public MutableLiveData<Integer> step = new MutableLiveData<>();


    /**
     * authRequest is captured by both callbacks, so the retry sends the same object and URL as the
     * first attempt.
     */
    public void uploadAuthByUrl(LifecycleOwner owner, String url, AuthStatusReqBean authRequest) {
        Api.getService(ApiService.class).uploadAuthByOtherUrl(url, authRequest)
                .compose(Api.applySchedulers(owner, new BaseObserver<AuthRspBean>() {
                    @Override
                    public void onSuccess(AuthRspBean authRspBean) {
                        // equals is called on getStatus(), so the status must be non-null here.
                        // Any status other than "1" ends the flow after the first reply.
                        if (authRequest.getStatus().equals("1")) {
                            // TextUtils.isEmpty guards null before equals. The comparison is
                            // case-sensitive, so "false", "TRUE" or an empty result all lead to
                            // exactly one retry.
                            if (TextUtils.isEmpty(authRspBean.getResult()) ||
                                    !authRspBean.getResult().equals("true")) {
                                Api.getService(ApiService.class).uploadAuthByOtherUrl(url, authRequest)
                                        .compose(Api.applySchedulers(owner, new BaseObserver<AuthRspBean>() {
                                            @Override
                                            public void onSuccess(AuthRspBean authRspBean) {
                                                if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                // The message comes from the throwable and may be
                                                // null.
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
}
