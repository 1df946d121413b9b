/*
 * Envelope of the captcha and SMS endpoints: {"repCode": "0000", "repMsg": …, "repData": …,
 * "success": true}. Callers test isSuccess and show repMsg otherwise.
 */
package com.vallalor.digitalcard.view.captcha.network;

public class CaptchaResponse<T> {
    private String repCode;
    private String repMsg;
    private T repData;
    private boolean success;

    public String getRepCode() {
        return repCode;
    }

    public void setRepCode(String repCode) {
        this.repCode = repCode;
    }

    public String getRepMsg() {
        return repMsg;
    }

    public void setRepMsg(String repMsg) {
        this.repMsg = repMsg;
    }

    public T getRepData() {
        return repData;
    }

    public void setRepData(T repData) {
        this.repData = repData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
