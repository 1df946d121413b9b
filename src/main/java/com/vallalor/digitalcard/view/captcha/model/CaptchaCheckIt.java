/*
 * Result of captcha/check. captchaStr is filled in by the app after a successful check (the
 * encrypted "token---pointJson") and is what the SMS requests send as "captcha".
 */
package com.vallalor.digitalcard.view.captcha.model;

public class CaptchaCheckIt {
    private String captchaStr;

    public String getCaptchaStr() {
        return captchaStr;
    }

    public void setCaptchaStr(String captchaStr) {
        this.captchaStr = captchaStr;
    }
}
