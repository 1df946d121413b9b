/*
 * The slider-captcha and SMS endpoints used when a phone number is verified. Each takes a JSON
 * body and answers with the CaptchaResponse envelope; built by Api.getService on the same base
 * URL as ApiService.
 */
package com.vallalor.digitalcard.view.captcha.network;

import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.vallalor.digitalcard.view.captcha.model.CaptchaGetIt;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServerApi {

    /** 获取滑块拼图: {"captchaType":"blockPuzzle"}. */
    @POST("api/v1/captcha/get")
    Observable<CaptchaResponse<CaptchaGetIt>> getAsync(@Body RequestBody body);

    /** 校验滑块位置: {"captchaType","token","pointJson"}. */
    @POST("api/v1/captcha/check")
    Observable<CaptchaResponse<CaptchaCheckIt>> checkAsync(@Body RequestBody body);

    /** 发送短信验证码: {"captcha","mobile"}. */
    @POST("api/v1/sms/send")
    Observable<CaptchaResponse<Object>> sendSms(@Body RequestBody body);

    /** 校验短信验证码: {"captcha","mobileCaptcha","requestDid"}; data is the challenge code. */
    @POST("api/v1/sms/verify")
    Observable<CaptchaResponse<VcCodeRspBean>> verifySms(@Body RequestBody body);
}
