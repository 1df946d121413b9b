/*
 * The reply of an authorization upload: result is "true" when it was accepted.
 */
package com.vallalor.digitalcard.bean.response;

public class AuthRspBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
