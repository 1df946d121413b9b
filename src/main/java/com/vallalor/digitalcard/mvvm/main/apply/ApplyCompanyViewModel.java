/*
 * Submits a company identity verification as one multipart request: up to three files chosen by
 * path plus five text fields, sent to a fixed path through publishCredential. A loading indicator
 * is shown before the parts are built and hidden in both callbacks; a code-200 response posts its
 * VerifyRspBean to getVcUrl, and a failure posts an ErrorData with type 2.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.net.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApplyCompanyViewModel extends BaseViewModel {
    private MutableLiveData<VerifyRspBean> vcUrl;

    public MutableLiveData<VerifyRspBean> getVcUrl() {
        if (null == vcUrl) {
            vcUrl = new MutableLiveData<>();
        }
        return vcUrl;
    }

    public void publishCredential(LifecycleOwner owner, String did, String unionName, String unitCode, String unitPerson, String unitPersonIdNumber,
                                  String unitPersonHumanFace, String unitPersonNationalEmblem,String organizationalLegalPerson) {


        // Shown before any file is read, so each callback must call hideLoading or the indicator
        // stays up.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        List<MultipartBody.Part> multipartBodyParts = new ArrayList<>();
        // Each file part is added only when its path is non-empty; an empty or null path simply
        // omits that part, so the request carries zero to three files.
        if (TextUtils.isEmpty(unitPersonNationalEmblem) == false) {
            File file = new File(unitPersonNationalEmblem);
            // The file is sent as raw octet-stream bytes, named after the file's own name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("unitPersonNationalEmblem", file.getName(), requestBody);
            multipartBodyParts.add(body);
        }
        if (TextUtils.isEmpty(unitPersonHumanFace) == false) {
            File file = new File(unitPersonHumanFace);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("unitPersonHumanFace", file.getName(), requestBody);
            multipartBodyParts.add(body);
        }

        if (TextUtils.isEmpty(organizationalLegalPerson) == false) {
            File file = new File(organizationalLegalPerson);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("organizationalLegalPerson", file.getName(), requestBody);
            multipartBodyParts.add(body);
        }
        // The text parts are always added, whatever their values; the unitName field takes the
        // unionName argument.
        multipartBodyParts.add(MultipartBody.Part.createFormData("unitName", unionName));
        multipartBodyParts.add(MultipartBody.Part.createFormData("unitCode", unitCode));
        multipartBodyParts.add(MultipartBody.Part.createFormData("unitPerson", unitPerson));
        multipartBodyParts.add(MultipartBody.Part.createFormData("unitPersonIdNumber", unitPersonIdNumber));
        multipartBodyParts.add(MultipartBody.Part.createFormData("unitDid", did));
        // The path and the encoded string are fixed constants, passed unchanged along with the
        // parts.
        Api.getService(ApiService.class).publishCredential("/unit-identity/v1/unit-Verify",
                "UE9TVC91bml0LWlkZW50aXR5L3YxL3VuaXQtVmVyaWZ5",
                multipartBodyParts).compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
            @Override
            public void onSuccess(BaseResponse<VerifyRspBean> data) {
                hideLoading();
                // Any code other than 200 posts an ErrorData with type 2.
                if (data.code == 200) {
                    getVcUrl().postValue(data.data);
                } else {
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorData.msg = data.msg;
                    errorLiveData.postValue(errorData);
                }
            }


            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                e.printStackTrace();
                // Transport failures carry the throwable's message, which may be null.
                ErrorData errorData = new ErrorData();
                errorData.type = 2;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }
}
