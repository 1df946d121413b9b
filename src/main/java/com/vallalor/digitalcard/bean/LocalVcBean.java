/*
 * Describes one credential stored on the device: version, fetch url, raw data, owner did, id,
 * type, issue and expiry times, issuer did, status and sort key. MemberCardBean copies most of
 * these fields when building a list card, and PhoneCheckBean wraps an instance with a check flag.
 * All values are stored as given through plain accessors.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;

public class LocalVcBean implements Serializable {
    private String vcVersion;  //凭证版本
    private String url;  //vc领取地址
    private String vcData;  //vc 内容
    private String did;  //当前用户did
    private String vcId;  //vcId
    private String vcType;   //凭证类型
    /**
     * Issue and expiry times are strings; this class neither parses nor compares them, so their
     * format is whatever the setter received.
     */
    private String issueTime;  //凭证签发时间
    private String expirationTime;  //凭证失效时间
    private String issuerDid;  //签发方did
    /**
     * Reads 0 unless set; MemberCardBean turns any value not above 0 into 1, so 0 and 1 show the
     * same on a card.
     */
    private int status;  //凭证状态  默认为0
    /**
     * Kept as a String, so any numeric ordering needs the caller to parse it first.
     */
    private String sort;  //凭证排序

    public String getVcVersion() {
        return vcVersion;
    }

    public void setVcVersion(String vcVersion) {
        this.vcVersion = vcVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVcData() {
        return vcData;
    }

    public void setVcData(String vcData) {
        this.vcData = vcData;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getIssuerDid() {
        return issuerDid;
    }

    public void setIssuerDid(String issuerDid) {
        this.issuerDid = issuerDid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
