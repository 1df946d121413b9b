/*
 * The issuing service's HTTP interface, built by Api.getService on the environment's base URL.
 * Relative endpoints live under api/v1/; methods taking a url parameter call the absolute address
 * the caller passes (credential fetch and refresh links, status, template and agreement files,
 * authorization callbacks, the welfare service). The challenge code, its SM2 signature, the
 * requester DID and the signing key id travel as the headers code, signature, applicantDid and
 * keyId. stubs/API.md lists every endpoint for the server replacement.
 */
package com.vallalor.digitalcard.net;

import com.vallalor.common.net.base.BaseResponse;
import com.vallalor.digitalcard.bean.FaceAuthTokenBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.request.ApplyCredentialReqBean;
import com.vallalor.digitalcard.bean.request.ApplyPhoneReqBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.CheckCredentialReqBean;
import com.vallalor.digitalcard.bean.request.CheckIdentityRequestBean;
import com.vallalor.digitalcard.bean.request.FaceVerifyReqBean;
import com.vallalor.digitalcard.bean.request.IdentityVerifyRequestBean;
import com.vallalor.digitalcard.bean.request.MobilePushReqBean;
import com.vallalor.digitalcard.bean.request.RegisterDidReqBean;
import com.vallalor.digitalcard.bean.request.ReverseAuthReqBean;
import com.vallalor.digitalcard.bean.request.ScanDataReqBean;
import com.vallalor.digitalcard.bean.request.TradeCouponBackReqBean;
import com.vallalor.digitalcard.bean.request.TradeCouponReqBean;
import com.vallalor.digitalcard.bean.request.UpdateStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.AuthRspBean;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.bean.response.ChengduRspBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.FaceVerifyRspBean;
import com.vallalor.digitalcard.bean.response.IdentityVerifyRspBean;
import com.vallalor.digitalcard.bean.response.PushPhoneRspBean;
import com.vallalor.digitalcard.bean.response.ReverseAuthRspBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.bean.response.VerifierDidRspBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /** 获取认证码：a one-time challenge for did, signed by the caller before the next request. */
    @GET("api/v1/credential/code")
    Observable<BaseResponse<VcCodeRspBean>> getVcCode(@Query("did") String did);

    /** 凭证列表 of did. */
    @GET("api/v1/credential/list")
    Observable<BaseResponse<List<MemberCardBean>>> getVcListByDid(@Query("did") String did,
                                                                 @Header("code") String code,
                                                                 @Header("signature") String signature,
                                                                 @Header("applicantDid") String applicantDid,
                                                                 @Header("keyId") String keyId);

    /** 领取凭证 from the credential's fetch url. */
    @GET
    Observable<BaseResponse<VcRspBean>> getVcData(@Url String url,
                                                  @Header("code") String authenticationCode,
                                                  @Header("signature") String codeSignature,
                                                  @Header("applicantDid") String requesterDid,
                                                  @Header("keyId") String requesterKeyId);

    /** 凭证状态 at https://…:38000/status/v1/{id}. */
    @GET
    Observable<BaseResponse<CredentialStatusRspBean>> getVcStatus(@Url String url);

    /** 凭证更新: the credential's refresh url. */
    @GET
    Observable<BaseResponse<VerifyRspBean>> refreshVc(@Url String url);

    /** 授权状态回调 to the relying party's url. */
    @POST
    Observable<AuthRspBean> uploadAuthByOtherUrl(@Url String url, @Body AuthStatusReqBean body);

    /** 上传授权 (an encrypted presentation). */
    @POST("api/v1/auth/upload")
    Observable<BaseResponse<String>> uploadAuth(@Body UploadAuthRequestBean body);

    /** DID 文档 of did. */
    @GET("api/v1/did/document")
    Observable<BaseResponse<SearchDidResBean>> getDidDocByDid(@Query("did") String did);

    /** DID registered for a public key (hex). */
    @GET("api/v1/did/search")
    Observable<BaseResponse<SearchDidResBean>> searchDidByKey(@Query("publicKey") String publicKey);

    /** 注册 DID. */
    @POST("api/v1/did/register")
    Observable<BaseResponse<String>> insertDid(@Body RegisterDidReqBean body);

    /** 手机号凭证申领. */
    @POST("api/v1/credential/phone")
    Observable<BaseResponse<VerifyRspBean>> verifyPhone(@Header("code") String authenticationCode,
                                                       @Query("did") String did,
                                                       @Body ApplyPhoneReqBean body);

    /** 推送手机号; signature = SHA-256 hex of app key + requestId + timestamp. */
    @POST("api/v1/push/mobile")
    Observable<BaseResponse<PushPhoneRspBean>> pushMobile(@Header("requestId") String requestId,
                                                         @Header("timestamp") long timestamp,
                                                         @Header("signature") String signature,
                                                         @Body MobilePushReqBean body);

    /** 更新凭证状态. */
    @POST("api/v1/credential/status")
    Observable<BaseResponse<String>> saveStatus(@Body UpdateStatusReqBean body);

    /** 模板版本 list. */
    @GET("api/v1/template/version")
    Observable<List<TemplateVersionRspBean>> getTemplateVersion();

    /** 授权方信息版本 list. */
    @GET("api/v1/authorisation/version")
    Observable<List<AuthVersionRspBean>> getAuthInfo();

    /** A text file (property.txt) read whole. */
    @GET
    Observable<ResponseBody> getServerText(@Url String url);

    /** Whether a file exists: only the status of a HEAD request is used. */
    @HEAD
    Observable<Response<Void>> checkFile(@Url String url);

    /** A template or agreement file, streamed to disk by the caller. */
    @Streaming
    @GET
    Observable<ResponseBody> downloadTemplate(@Url String url);

    /** 扫码数据 to the url the code names. */
    @POST
    Observable<Object> uploadScanDataByOtherUrl(@Url String url, @Body ScanDataReqBean body);

    /** 单位 / 工会认证申请 (form fields and files) to path; sign is the request token the caller passes. */
    @Multipart
    @POST
    Observable<BaseResponse<VerifyRspBean>> publishCredential(@Url String path,
                                                             @Header("sign") String sign,
                                                             @Part List<MultipartBody.Part> parts);

    /** 组织员反向授权. */
    @POST("api/v1/reverse-auth/union-member")
    Observable<BaseResponse<ReverseAuthRspBean>> unionMemberReverseAuthorization(@Body ReverseAuthReqBean body);

    /** 新就业形态劳动者反向授权. */
    @POST("api/v1/reverse-auth")
    Observable<BaseResponse<ReverseAuthRspBean>> reverseAuthorization(@Body ReverseAuthReqBean body);

    /** 新就业形态劳动者凭证申领. */
    @POST("api/v1/credential/new-forms-workers")
    Observable<BaseResponse<VcRspBean>> applyNewFormsCredential(@Body ApplyCredentialReqBean body,
                                                                @Header("code") String code,
                                                                @Header("signature") String signature,
                                                                @Header("applicantDid") String applicantDid,
                                                                @Header("keyId") String keyId);

    /** 身份核验 with the token of the face check. */
    @POST("api/v1/identity/check")
    Observable<BaseResponse<VerifyRspBean>> checkIdentity(@Body CheckIdentityRequestBean body,
                                                         @Header("token") String token);

    /** 人脸认证: name and idCode parts and the picture as "file". */
    @Multipart
    @POST
    Observable<BaseResponse<FaceAuthTokenBean>> authByFace(@Url String url,
                                                           @PartMap Map<String, RequestBody> parts,
                                                           @Part MultipartBody.Part file);

    /** 初始化刷脸; data is the certifyId. */
    @POST("api/v1/face/init")
    Observable<BaseResponse<String>> initFaceVerify(@Body FaceVerifyReqBean body);

    /** 刷脸结果 of certifyId. */
    @GET("api/v1/face/status/{certifyId}")
    Observable<BaseResponse<FaceVerifyRspBean>> getFaceVerifyStatus(@Path("certifyId") String certifyId);

    /** 实名核验 (name, idCard). */
    @POST("api/v1/identity/verify")
    Observable<BaseResponse<IdentityVerifyRspBean>> identityVerify(@Body IdentityVerifyRequestBean body);

    /** 核销方 DID, on the welfare service. */
    @GET
    Observable<BaseResponse<VerifierDidRspBean>> getVerifierDid(@Url String url,
                                                               @Query("memberDid") String memberDid,
                                                               @Query("siteDid") String siteDid,
                                                               @Query("vcType") String vcType);

    /** 校验工作凭证, on the welfare service. */
    @POST
    Observable<BaseResponse<String>> checkWorkCredentials(@Url String url, @Body CheckCredentialReqBean body);

    /** 核销福利券, on the welfare service. */
    @POST
    Observable<BaseResponse<String>> tradeCoupon(@Url String url, @Body TradeCouponReqBean body);

    /** 核销确认. */
    @POST("api/v1/welfare/confirmation")
    Observable<ChengduRspBean> verificationConfirmation(@Body TradeCouponBackReqBean body);
}
