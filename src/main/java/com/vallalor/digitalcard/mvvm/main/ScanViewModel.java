/*
 * Uploads scanned data to a caller-supplied URL and reports the result: any successful response
 * posts "1" to getUploadStatus, and a failure posts an ErrorData with type 1116 to errorLiveData.
 */
package com.vallalor.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.digitalcard.bean.request.ScanDataReqBean;
import com.vallalor.digitalcard.net.ApiService;

public class ScanViewModel extends BaseViewModel {
    private MutableLiveData<String> uploadStatus;

    public MutableLiveData<String> getUploadStatus() {
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    public void uploadDataByUrl(LifecycleOwner owner, String url, ScanDataReqBean authRequest) {
        // The response is typed as Object and never inspected, so any response the call accepts
        // counts as success.
        Api.getService(ApiService.class).uploadScanDataByOtherUrl(url,authRequest).compose(Api.applySchedulers(owner, new BaseViewModel.BaseLoadingObserver<Object>(ScanViewModel.this) {
            @Override
            public void onSuccess(Object authRspBean) {
                getUploadStatus().postValue("1");
            }

            @Override
            public void onFailure(Throwable e) {
                 ErrorData errorData = new ErrorData();
                 // Type 1116 sets this failure apart from the type 1 and type 2 errors the other
                 // view models post.
                 errorData.type = 1116;
                 errorData.msg = e.getMessage();
                 errorLiveData.postValue(errorData);
            }
        }));
    }
}
