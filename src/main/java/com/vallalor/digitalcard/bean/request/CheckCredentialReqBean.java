/*
 * Request body to check a member's work credential for the uuid of the request.
 */
package com.vallalor.digitalcard.bean.request;

public class CheckCredentialReqBean {
    private String memberDid;
    private String uuid;

    public String getMemberDid() {
        return memberDid;
    }

    public void setMemberDid(String memberDid) {
        this.memberDid = memberDid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
