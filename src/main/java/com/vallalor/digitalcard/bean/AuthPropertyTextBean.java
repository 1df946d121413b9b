/*
 * Texts the server gives for an authorization page (app name, description, agreement
 * confirmation). fastjson fills it from a JSON fragment, so the field names are the keys.
 */
package com.vallalor.digitalcard.bean;

public class AuthPropertyTextBean {
    private String appName;  //应用名称
    private String description;  //授权描述
    private String agreementConfirm;  //协议确认文字

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAgreementConfirm() {
        return agreementConfirm;
    }

    public void setAgreementConfirm(String agreementConfirm) {
        this.agreementConfirm = agreementConfirm;
    }
}
