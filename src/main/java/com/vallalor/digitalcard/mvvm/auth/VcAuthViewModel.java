/*
 * Drives an authorization screen. Each public action issues one request via
 * Api.getService(ApiService.class), binds it to the caller's LifecycleOwner with
 * Api.applySchedulers, and publishes the outcome on a lazily created MutableLiveData the screen
 * observes. uploadAuthData chains two calls: it fetches a code, signs it with SM2 using the given
 * private key and the holder's first authentication key id, then uploads the filled request.
 * Progress is reported as strings on uploadStatus: "1" after uploadAuthData, "2" or "3" after
 * uploadAuthByUrl. Failures go to the inherited errorLiveData with a type per operation, while the
 * text and file checks post "" or false instead.
 */
package com.vallalor.digitalcard.mvvm.auth;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VcAuthViewModel extends BaseViewModel {

    /**
     * Filled only by queryDidDocument with the applicant's parsed DID document.
     */
    private MutableLiveData<DidDocument> didDoc;

    /**
     * Created on first access. The null check has no locking, so the getters and the callbacks
     * that call them share one instance only when they run on one thread.
     */
    public MutableLiveData<DidDocument> getDidDoc() {
        if (null == didDoc) {
            didDoc = new MutableLiveData<>();
        }
        return didDoc;
    }


    /**
     * The observer receives this ViewModel, unlike the BaseObserver calls, which are constructed
     * without it.
     */
    public void queryDidDocument(LifecycleOwner owner, String did) {
        Api.getService(ApiService.class).getDidDocByDid(did)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<SearchDidResBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> didResBean) {
                        try {
                            // The reply carries the document as a JSON string in data.getValue().
                            // A null data, a null value or a parse error all land in the catch and
                            // report type 1112 with the same text as a transport failure, so
                            // observers cannot tell the two apart.
                            DidDocument didDocument = GsonUtils.fromJson(didResBean.data.getValue(), DidDocument.class);
                            // postValue can be called from any thread. If several values are
                            // posted before the main thread runs, only the last is delivered.
                            getDidDoc().postValue(didDocument);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = "查询申请方didDocument失败";
                            errorLiveData.postValue(errorData);
                        }
                    }


                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1112;
                        errorData.msg = "查询申请方didDocument失败";
                        errorLiveData.postValue(errorData);
                    }
                }));
    }


    /**
     * Carries "1" when uploadAuthData succeeds, "2" when uploadAuthByUrl gets a "true" result, and
     * "3" when its retry also does not.
     */
    private MutableLiveData<String> uploadStatus;

    public MutableLiveData<String> getUploadStatus() {
        if (null == uploadStatus) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * Every failure in either stage is reported as type 1115, so observers see one error type for
     * the whole chain. authRequest is modified in place before it is sent.
     */
    public void uploadAuthData(LifecycleOwner owner, UploadAuthRequestBean authRequest, String privateHex) {

        Api.getService(ApiService.class).getVcCode(authRequest.getAuthorizationDid())
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                        VcCodeRspBean vcCodeRspBean = vcCodeRspBeanBaseResponse.data;
                        if (vcCodeRspBean == null) {
                            onFailure(new Exception(vcCodeRspBeanBaseResponse.msg));
                            return;
                        }
                        // The SM2 strategy signs the code text: SecretKey carries the private key
                        // and the code as its JSON string. The same code is then uploaded next to
                        // the signature, so the two always match.
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());
                        //签名
                        String signatureValue = encryptionStrategy.applySignData(secretKey);
                        //获取持卡方didDocument id
                        DidDocument holderDidDoc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String holderKeyId = ((Authentication) holderDidDoc.getAuthentication().get(0)).getId();

                        //设置成员
                        authRequest.setAuthenticationCode(vcCodeRspBean.getCode());
                        authRequest.setAuthenticationCodeSignature(signatureValue);
                        authRequest.setAuthenticationSecretKeyId(holderKeyId);
                        //上传
                        Api.getService(ApiService.class).uploadAuth(authRequest)
                                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> cardInfoRspBeanBaseResponse) {
                                        // Only a body code of exactly 1 counts as success. For
                                        // example, a code of 0 becomes error 1115 carrying the
                                        // server's msg.
                                        if(cardInfoRspBeanBaseResponse.code==1){
                                            getUploadStatus().postValue("1");
                                        } else {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 1115;
                                            errorData.msg = cardInfoRspBeanBaseResponse.msg;
                                            errorLiveData.postValue(errorData);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 1115;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));


    }

    /**
     * With status "1", a "true" result posts "2" at once. Otherwise the identical request is
     * retried once, posting "2" on "true" and "3" for anything else. Any other status posts
     * nothing. A transport failure on either attempt posts error 1116 instead of a status.
     */
    public void uploadAuthByUrl(LifecycleOwner owner, String url, AuthStatusReqBean authRequest) {
        Api.getService(ApiService.class).uploadAuthByOtherUrl(url, authRequest)
                .compose(Api.applySchedulers(owner, new BaseObserver<AuthRspBean>() {
                    @Override
                    public void onSuccess(AuthRspBean authRspBean) {
                        // equals is called on getStatus(), so the status must be non-null.
                        if (authRequest.getStatus().equals("1")) {
                            if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                getUploadStatus().postValue("2");
                            } else {
                                Api.getService(ApiService.class).uploadAuthByOtherUrl(url, authRequest)
                                        .compose(Api.applySchedulers(owner, new BaseObserver<AuthRspBean>() {
                                            @Override
                                            public void onSuccess(AuthRspBean authRspBean) {
                                                if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                                    getUploadStatus().postValue("2");
                                                } else {
                                                    getUploadStatus().postValue("3");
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

    /**
     * Exposed through getTemplateVersionData and filled by getAuthInfoVersion.
     */
    private MutableLiveData<List<AuthVersionRspBean>> templateVersionList;

    public MutableLiveData<List<AuthVersionRspBean>> getTemplateVersionData() {
        if (null == templateVersionList) {
            templateVersionList = new MutableLiveData<>();
        }
        return templateVersionList;
    }


    public void getAuthInfoVersion(LifecycleOwner owner) {
        Api.getService(ApiService.class).getAuthInfo()
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<List<AuthVersionRspBean>>(this) {
                    @Override
                    public void onSuccess(List<AuthVersionRspBean> authVersionRspBean) {
                        // The list is posted as received, so an empty list reaches observers
                        // unchanged.
                        getTemplateVersionData().postValue(authVersionRspBean);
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


    /**
     * Exposed through getPropertyText rather than a getter named after the field.
     */
    private MutableLiveData<String> serverText;

    public MutableLiveData<String> getPropertyText() {
        if (null == serverText) {
            serverText = new MutableLiveData<>();
        }
        return serverText;
    }


    public void getServerText(LifecycleOwner owner, String url) {
        Api.getService(ApiService.class).getServerText(url)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // OkHttp's string() reads the whole body into memory and closes it, so
                            // it can be read only once.
                            String data = responseBody.string();
                            getPropertyText().postValue(data);
                        } catch (Exception e) {
                            // A read error and a failed request both post "", so an empty body, a
                            // failed read and a network error look the same to observers.
                            getPropertyText().postValue("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getPropertyText().postValue("");
                    }
                }));
    }


    private MutableLiveData<String> defaultText;

    public MutableLiveData<String> getDefaultText() {
        if (null == defaultText) {
            defaultText = new MutableLiveData<>();
        }
        return defaultText;
    }


    /**
     * Calls the same getServerText endpoint as getServerText but posts to defaultText, so two
     * texts from different URLs can be loaded and observed separately.
     */
    public void getServerDefaultText(LifecycleOwner owner, String url) {
        Api.getService(ApiService.class).getServerText(url)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String data = responseBody.string();
                            getDefaultText().postValue(data);
                        } catch (Exception e) {
                            getDefaultText().postValue("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getDefaultText().postValue("");
                    }
                }));
    }

    private MutableLiveData<Boolean> fileExist;

    public MutableLiveData<Boolean> getFileExist() {
        if (null == fileExist) {
            fileExist = new MutableLiveData<>();
        }
        return fileExist;
    }

    /**
     * true is posted whenever onSuccess fires, without reading the Response's status code, and
     * false whenever onFailure fires.
     */
    public void checkFileExist(LifecycleOwner owner, String url) {
        Api.getService(ApiService.class).checkFile(url)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<Response<Void>>(this) {
                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        getFileExist().postValue(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getFileExist().postValue(false);
                    }
                }));
    }

}
