/*
 * Pairs a verifier DID with a redeem code for a coupon trade-back request; both stay null until
 * set and are returned exactly as stored.
 */
package com.vallalor.digitalcard.bean.request;

public class TradeCouponBackReqBean {
    private String verifierDid;
    private String redeemCode;

    public String getVerifierDid() {
        return verifierDid;
    }

    public void setVerifierDid(String verifierDid) {
        this.verifierDid = verifierDid;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
