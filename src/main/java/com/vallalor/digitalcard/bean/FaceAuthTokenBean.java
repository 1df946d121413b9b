/*
 * The data of the face-verification token response: the token that InputIdActivity hands on to
 * FaceAuthActivity in its UserIdentityBean.
 */
package com.vallalor.digitalcard.bean;

public class FaceAuthTokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
