/*
 * A message a page sends to the app through the h5CallApp bridge: a type and an authorization
 * code. fastjson fills it, so type and authCode are the JSON keys.
 */
package com.vallalor.digitalcard.bean;

public class HtmlToAppDataBean {
    private String type;  //消息类型
    private String authCode;  //授权码

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
