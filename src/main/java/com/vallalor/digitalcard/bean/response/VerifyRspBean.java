/*
 * Where to fetch an issued credential: the did, the url and the credential version.
 */
package com.vallalor.digitalcard.bean.response;

public class VerifyRspBean {
    private String did;
    private String url;
    private String vcVersion;  //凭证版本

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVcVersion() {
        return vcVersion;
    }

    public void setVcVersion(String vcVersion) {
        this.vcVersion = vcVersion;
    }
}
