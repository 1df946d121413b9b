/*
 * Request body sent to a scanned address: the applicant's did, a hash and its signature.
 */
package com.vallalor.digitalcard.bean.request;

public class ScanDataReqBean {
    private String applicantDid;
    private String hash;
    private String sign;

    public String getApplicantDid() {
        return applicantDid;
    }

    public void setApplicantDid(String applicantDid) {
        this.applicantDid = applicantDid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
