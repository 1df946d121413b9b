/*
 * Drives identity and face verification. authByFace uploads a face image with a name and id code
 * and posts the returned token. identityVerify checks a name against an id number. initFaceVerify
 * starts a verification for a DID and posts a certify id. getFaceVerifyStatus queries the outcome
 * for a given certify id. Each request runs through Api.applySchedulers with the caller's
 * LifecycleOwner and a BaseLoadingObserver built on this view model; results go to lazily created
 * LiveData, and errors go to the inherited errorLiveData as type 2.
 */
package com.vallalor.digitalcard.mvvm.main.apply;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.FaceAuthTokenBean;
import com.vallalor.digitalcard.bean.request.FaceVerifyReqBean;
import com.vallalor.digitalcard.bean.request.IdentityVerifyRequestBean;
import com.vallalor.digitalcard.bean.response.FaceVerifyRspBean;
import com.vallalor.digitalcard.bean.response.IdentityVerifyRspBean;
import com.vallalor.digitalcard.net.ApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceCheckViewModel extends BaseViewModel {
    /**
     * Each field is null until its getter runs once; later calls return the same instance, and
     * every post in this class goes through the getter.
     */
    private MutableLiveData<FaceAuthTokenBean> token;
    private MutableLiveData<String> certifyId;
    private MutableLiveData<FaceVerifyRspBean> verifyStatus;
    private MutableLiveData<IdentityVerifyRspBean> identityVerifyResultBean;

    public MutableLiveData<FaceAuthTokenBean> getToken() {
        if (null == token) {
            token = new MutableLiveData<>();
        }
        return token;
    }

    /**
     * The image travels as a separate file part named after the file, while name and idCode go in
     * a map of text/plain parts. The endpoint is a fixed absolute address rather than one relative
     * to the service base.
     */
    public void authByFace(LifecycleOwner lifecycleOwner, String name, String idCode, String imgPath) {
        Map<String, RequestBody> map = new HashMap<>();
        File temp = new File(imgPath);
        // The file is not read here: RequestBody streams it when the request is written, so
        // imgPath must still exist at that point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), temp);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", temp.getName(), requestFile);

        map.put("name", toRequestBody(name));
        map.put("idCode", toRequestBody(idCode));
        Api.getService(ApiService.class)
                .authByFace("https://auth.example:38003/ctidAuth/auth", map, body)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<FaceAuthTokenBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<FaceAuthTokenBean> data) {
                        // Only a 200 code posts the token. Other codes post the server's msg as a
                        // type 2 error, like the other requests here.
                        if (data.code == 200) {
                            getToken().postValue(data.data);
                        } else {
                            ErrorData error = new ErrorData();
                            error.type = 2;
                            error.msg = data.msg;
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));

    }

    /**
     * Wraps a plain string as a text/plain part body for the form map in authByFace.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }

    public MutableLiveData<String> getCertifyId() {
        if (null == certifyId) {
            certifyId = new MutableLiveData<>();
        }
        return certifyId;
    }

    /**
     * did becomes the user id and metaInfoStr is passed through as-is. On a 200 code the certify
     * id string is posted; otherwise the server's msg is reported as a type 2 error.
     */
    public void initFaceVerify(LifecycleOwner lifecycleOwner, String did, String metaInfoStr) {
        FaceVerifyReqBean requestBean = new FaceVerifyReqBean();
        requestBean.setMetaInfo(metaInfoStr);
        requestBean.setUserId(did);
        Api.getService(ApiService.class)
                .initFaceVerify(requestBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.code == 200) {
                            getCertifyId().postValue(response.data);
                        } else {
                            ErrorData error = new ErrorData();
                            error.type = 2;
                            // The server's own message is reported, so a rejected request still
                            // reaches errorLiveData observers even though the call itself
                            // succeeded.
                            error.msg = response.msg;
                            errorLiveData.postValue(error);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));
    }

    public MutableLiveData<FaceVerifyRspBean> getVerifyStatus() {
        if (null == verifyStatus) {
            verifyStatus = new MutableLiveData<>();
        }
        return verifyStatus;
    }

    /**
     * Queries the verification result for certifyId, with the same split as initFaceVerify: a 200
     * code posts the result, and any other code posts a type 2 error carrying msg.
     */
    public void getFaceVerifyStatus(LifecycleOwner lifecycleOwner, String certifyId) {
        Api.getService(ApiService.class)
                .getFaceVerifyStatus(certifyId)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<FaceVerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<FaceVerifyRspBean> response) {
                        if (response.code == 200) {
                            getVerifyStatus().postValue(response.data);
                        } else {
                            ErrorData error = new ErrorData();
                            error.type = 2;
                            error.msg = response.msg;
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));
    }

    public MutableLiveData<IdentityVerifyRspBean> getIdentityVerify() {
        if (null == identityVerifyResultBean) {
            identityVerifyResultBean = new MutableLiveData<>();
        }

        return identityVerifyResultBean;
    }

    /**
     * Sends name and idNumber as name and idCard in the request bean. A 200 code posts the result,
     * any other code posts msg as a type 2 error, and transport failures post the exception
     * message.
     */
    public void identityVerify(LifecycleOwner lifecycleOwner, String name, String idNumber) {
        IdentityVerifyRequestBean bean = new IdentityVerifyRequestBean();
        bean.setName(name);
        bean.setIdCard(idNumber);
        Api.getService(ApiService.class)
                .identityVerify(bean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<IdentityVerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<IdentityVerifyRspBean> response) {
                        if (response.code == 200) {
                            getIdentityVerify().postValue(response.data);
                        } else {
                            ErrorData error = new ErrorData();
                            error.type = 2;
                            error.msg = response.msg;
                            errorLiveData.postValue(error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Transport or parse failures carry the exception message, while non-200
                        // codes above carry the server's msg. Both use type 2, so observers cannot
                        // tell them apart by type.
                        ErrorData err = new ErrorData();
                        err.type = 2;
                        err.msg = e.getMessage();
                        errorLiveData.postValue(err);
                    }
                }));

    }
}
