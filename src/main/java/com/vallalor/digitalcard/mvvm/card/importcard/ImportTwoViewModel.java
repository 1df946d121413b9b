/*
 * Looks up a did record by key and posts the response data to getDid, or posts an ErrorData of
 * type 1 to errorLiveData when the call fails. The holder is created lazily on first get and
 * reused afterwards.
 */
package com.vallalor.digitalcard.mvvm.card.importcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.net.ApiService;

public class ImportTwoViewModel extends BaseViewModel {
    private MutableLiveData<SearchDidResBean> did;

    public MutableLiveData<SearchDidResBean> getDid() {
        if (null == did) {
            did = new MutableLiveData<>();
        }
        return did;
    }

    public void searchDidByKey(LifecycleOwner owner, String key) {
        Api.getService(ApiService.class).searchDidByKey(key).compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<SearchDidResBean>>() {
            @Override
            public void onSuccess(BaseResponse<SearchDidResBean> response) {
                // The data is posted whatever the response code, so observers may receive null;
                // the catch also turns a null response into a type 1 error instead of a crash.
                try {
                    getDid().postValue(response.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorData errorData = new ErrorData();
                    errorData.type = 1;
                    errorData.msg = e.getMessage();
                    errorLiveData.postValue(errorData);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Mirrors the catch branch, so both failure paths look the same to observers.
                ErrorData errorData = new ErrorData();
                errorData.type = 1;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }
}
