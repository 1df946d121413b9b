/*
 * Holds a VC response: the payload in vcData, a symmetric secret key and a requester key id, plus
 * the id, version, sort, type and url fields and an integer status. Every accessor passes its
 * value straight through, with no decoding and no checks between fields.
 */
package com.vallalor.digitalcard.bean.response;

public class VcRspBean {

    private String requesterKeyId;
    /**
     * Kept as a plain String; this class enforces no link between it and vcData.
     */
    private String symmetricSecretKey;
    private String vcData;
    private String vcId;
    private String vcVersion;
    private String sort;
    private String url;
    /**
     * Defaults to 0 until setStatus is called; the class attaches no meaning to particular values.
     */
    private int status;
    private String vcType;

    public String getRequesterKeyId() {
        return requesterKeyId;
    }

    public void setRequesterKeyId(String requesterKeyId) {
        this.requesterKeyId = requesterKeyId;
    }

    public String getSymmetricSecretKey() {
        return symmetricSecretKey;
    }

    public void setSymmetricSecretKey(String symmetricSecretKey) {
        this.symmetricSecretKey = symmetricSecretKey;
    }

    public String getVcData() {
        return vcData;
    }

    public void setVcData(String vcData) {
        this.vcData = vcData;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public String getVcVersion() {
        return vcVersion;
    }

    public void setVcVersion(String vcVersion) {
        this.vcVersion = vcVersion;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }
}
