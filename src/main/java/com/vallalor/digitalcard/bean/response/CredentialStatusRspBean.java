/*
 * The status of one credential as the status service reports it.
 */
package com.vallalor.digitalcard.bean.response;

public class CredentialStatusRspBean {
    private int status;  //凭证状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
