/*
 * Fetches a list of version records from the backend and exposes it through a lazily created
 * LiveData. getAuthInfoVersion sends the request and, on success, posts the list to the LiveData
 * that getTemplateVersionData returns. Failures go to the shared errorLiveData with type 1111.
 */
package com.vallalor.digitalcard.mvvm.setting;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.net.ApiService;

import java.util.List;

public class AuthInfoViewModel extends BaseViewModel {
    private MutableLiveData<List<AuthVersionRspBean>> templateVersionList;

    public MutableLiveData<List<AuthVersionRspBean>> getTemplateVersionData() {
        if (null == templateVersionList) {
            templateVersionList = new MutableLiveData<>();
        }
        return templateVersionList;
    }

    /**
     * The request is bound to the given lifecycle owner through Api.applySchedulers. Nothing is
     * returned, so callers observe getTemplateVersionData and errorLiveData for the outcome.
     */
    public void getAuthInfoVersion(LifecycleOwner lifecycleOwner) {
        Api.getService(ApiService.class)
                .getAuthInfo()
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<List<AuthVersionRspBean>>(this) {
                    @Override
                    public void onSuccess(List<AuthVersionRspBean> response) {
                        getTemplateVersionData().postValue(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1111;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
