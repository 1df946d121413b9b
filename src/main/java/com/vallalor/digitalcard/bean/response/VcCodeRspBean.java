/*
 * A signing challenge: the code to sign and the applicant did it is for.
 */
package com.vallalor.digitalcard.bean.response;

public class VcCodeRspBean {
    private String code;
    private String applicantDid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApplicantDid() {
        return applicantDid;
    }

    public void setApplicantDid(String applicantDid) {
        this.applicantDid = applicantDid;
    }
}
