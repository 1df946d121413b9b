/*
 * Request body to verify a phone number for a did; vcRepeat says whether a credential may be
 * issued again.
 */
package com.vallalor.digitalcard.bean.request;

public class ApplyPhoneReqBean {
    private String mobileNumber;  //手机号
    private String did;
    private boolean vcRepeat;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isVcRepeat() {
        return vcRepeat;
    }

    public void setVcRepeat(boolean vcRepeat) {
        this.vcRepeat = vcRepeat;
    }
}
