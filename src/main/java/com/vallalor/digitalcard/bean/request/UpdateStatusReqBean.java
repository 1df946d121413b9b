/*
 * Request body that sets the status of one credential of a did.
 */
package com.vallalor.digitalcard.bean.request;

public class UpdateStatusReqBean {
    private String did;
    private int status;  //凭证状态
    private String vcId;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }
}
