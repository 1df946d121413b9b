/*
 * One authorization app the server knows: sort, app type, app name, its did and the version of
 * its files. It is passed to screens as a Serializable extra.
 */
package com.vallalor.digitalcard.bean.response;

import java.io.Serializable;

public class AuthVersionRspBean implements Serializable {
    private String sort;
    private String appType;
    private String appName;  //应用名称
    private String did;
    private String version;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
