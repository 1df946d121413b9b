/*
 * Reports whether a remote file can be fetched, through LiveData that a view observes.
 * checkFileExist sends the checkFile request through the shared scheduler and a loading observer
 * tied to this view model, then posts true on success and false on any failure.
 */
package com.vallalor.digitalcard.mvvm.auth;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.net.Api;
import com.vallalor.digitalcard.net.ApiService;

import retrofit2.Response;

public class AgreementViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> fileExist;

    public MutableLiveData<Boolean> getFileExist() {
        // Created on first access, so observers and both callbacks share one instance.
        if (null == fileExist) fileExist = new MutableLiveData<>();
        return fileExist;
    }

    public void checkFileExist(LifecycleOwner lifecycleOwner, String fileUrl) {
        Api.getService(ApiService.class).checkFile(
                        fileUrl)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<Response<Void>>(this) {
                    @Override
                    public void onSuccess(Response<Void> body) {
                        getFileExist().postValue(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any error, including network failure, is reported simply as false.
                        getFileExist().postValue(false);
                    }
                }));
    }


}
