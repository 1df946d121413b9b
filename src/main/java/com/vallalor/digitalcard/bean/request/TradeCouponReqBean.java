/*
 * Describes one coupon trade request: the credential sort and type, a numeric trade type, a
 * welfare item and quantity, the from and to parties, coupon and URL ids, and a Proof object from
 * the DID SDK. Every accessor stores or returns its field as is, and nothing here checks one field
 * against another.
 */
package com.vallalor.digitalcard.bean.request;

import com.did.sdk.protocol.Proof;

public class TradeCouponReqBean {
    private String vcSort;
    private String vcType;
    /**
     * Starts at 0 when never set; this class gives no meaning to particular values.
     */
    private int tradeType;
    private String welfareId;
    /**
     * Also 0 by default, and no range or sign is enforced here.
     */
    private int welfareQuantity;
    private String from;
    private String to;
    private String couponId;
    private String vcUrlId;
    /**
     * Held by reference, so later changes to the same Proof object show through getProof.
     */
    private Proof proof;

    public String getVcSort() {
        return vcSort;
    }

    public void setVcSort(String vcSort) {
        this.vcSort = vcSort;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public Proof getProof() {
        return proof;
    }

    public void setProof(Proof proof) {
        this.proof = proof;
    }

    public int getWelfareQuantity() {
        return welfareQuantity;
    }

    public void setWelfareQuantity(int welfareQuantity) {
        this.welfareQuantity = welfareQuantity;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getVcUrlId() {
        return vcUrlId;
    }

    public void setVcUrlId(String vcUrlId) {
        this.vcUrlId = vcUrlId;
    }
}
