/*
 * Request body for a reverse authorization: the auth string, the did or member did and the
 * credential type asked for.
 */
package com.vallalor.digitalcard.bean.request;

public class ReverseAuthReqBean {
    private String auth;
    private String did;
    private String memberDid;
    private String type;  //凭证类型

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMemberDid() {
        return memberDid;
    }

    public void setMemberDid(String memberDid) {
        this.memberDid = memberDid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
