/*
 * Data handed to the coupon QR page: the credential and the current QR code string. fastjson
 * writes it through the getters, so vcData and qrCodeString are the JSON keys.
 */
package com.vallalor.digitalcard.bean;

public class CouponHtmlBean {
    private Object vcData;  //凭证数据
    private String qrCodeString;  //二维码内容

    public Object getVcData() {
        return vcData;
    }

    public void setVcData(Object vcData) {
        this.vcData = vcData;
    }

    public String getQrCodeString() {
        return qrCodeString;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }
}
