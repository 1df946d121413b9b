/*
 * Request body that reports an authorization's status ("1" done, negative values for failure
 * or refusal) for the uuid of the request.
 */
package com.vallalor.digitalcard.bean.request;

public class AuthStatusReqBean {
    private String status;  //授权状态
    private String uuid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
