/*
 * Request body to start a face verification: the device meta info and the user id.
 */
package com.vallalor.digitalcard.bean.request;

public class FaceVerifyReqBean {
    private String metaInfo;
    private String userId;

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
