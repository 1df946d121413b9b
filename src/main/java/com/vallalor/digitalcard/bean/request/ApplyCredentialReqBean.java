/*
 * Request body to apply for a credential: the holder's did and the uuid of the request.
 */
package com.vallalor.digitalcard.bean.request;

public class ApplyCredentialReqBean {
    private String did;
    private String uuid;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
