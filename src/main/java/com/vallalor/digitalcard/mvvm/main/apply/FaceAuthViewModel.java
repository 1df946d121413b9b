/*
 * Holds LiveData for a face-authentication step and the user's identity, and assembles a multipart
 * form with a name, an id code and an image file. The getters create each LiveData lazily and
 * return the same instance afterwards.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.digitalcard.bean.UserIdentityBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceAuthViewModel extends BaseViewModel {
    private MutableLiveData<Integer> step;
    private MutableLiveData<UserIdentityBean> userIdentity;


    public MutableLiveData<Integer> getStep() {
        if (null == step) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    public MutableLiveData<UserIdentityBean> getUserIdentity() {
        if (null == userIdentity) {
            userIdentity = new MutableLiveData<>();
        }
        return userIdentity;
    }

    /**
     * Text parts are sent as text/plain and the file as application/octet-stream under its own
     * file name. setType FORM makes the body multipart/form-data.
     */
    public void authByFace(LifecycleOwner lifecycleOwner, String name, String idCode, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), name);
        builder.addFormDataPart("name", null, id);

        RequestBody idCodeBody = RequestBody.create(MediaType.parse("text/plain"), idCode);
        builder.addFormDataPart("idCode", null, idCodeBody);
        File file = new File(filePath);
        RequestBody imageBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        builder.setType(MultipartBody.FORM);
        builder.build();
    }
}
