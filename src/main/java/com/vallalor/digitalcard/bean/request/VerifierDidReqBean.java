/*
 * The member did and the site did of a verifier lookup.
 */
package com.vallalor.digitalcard.bean.request;

public class VerifierDidReqBean {
    private String memberDid;
    private String siteDid;

    public String getMemberDid() {
        return memberDid;
    }

    public void setMemberDid(String memberDid) {
        this.memberDid = memberDid;
    }

    public String getSiteDid() {
        return siteDid;
    }

    public void setSiteDid(String siteDid) {
        this.siteDid = siteDid;
    }
}
