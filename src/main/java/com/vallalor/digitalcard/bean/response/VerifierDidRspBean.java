/*
 * Carries the result of checking whether a DID already exists: the DID, a uuid and an integer
 * existed flag.
 */
package com.vallalor.digitalcard.bean.response;

/**
 * @Descriptin 校验DID是否已存在
 */
public class VerifierDidRspBean {


    private String uuid;
    private String did;
    /**
     * An int rather than a boolean, and it is 0 until set.
     */
    private int existed;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getExisted() {
        return existed;
    }

    public void setExisted(int existed) {
        this.existed = existed;
    }
}
