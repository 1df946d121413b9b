/*
 * Holds one authorization record as a plain serializable bean: the did and credential type it
 * concerns, an authorization code, a note, grant and cancel times, a status, an app name, a vp
 * string and a list of AuthCodeTypeBean entries. Every field is private and reached only through
 * its getter and setter, with no checks, so any value, including null, is stored as given. Because
 * the class is Serializable, serializing an instance also serializes the authType list and its
 * elements.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 授权实体
 */
public class AuthListBean implements Serializable {
    private String did;
    private String vcType; //凭证类型
    private String authCode; //授权码
    private String msg; //备注
    /**
     * Kept as a long with no unit fixed by this class; like cancelDate it reads 0 until its setter
     * is called.
     */
    private long authDate;   //授权时间
    private long cancelDate;  //取消授权时间
    /**
     * An int that reads 0 until setStatus is called, so 0 also means never set.
     */
    private int status;   //授权状态
    private String appName;  //应用名称
    private String vp;   //vp

    /**
     * Null until setAuthType is called; getAuthType returns this same list object, so changes a
     * caller makes to it show up here.
     */
    private List<AuthCodeTypeBean> authType; //授权类型

    public AuthListBean() {

    }

    /**
     * Sets only did and vcType; the other strings and the list stay null, and the dates and status
     * stay 0.
     */
    public AuthListBean(String did, String vcType) {
        this.did = did;
        this.vcType = vcType;

    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getAuthDate() {
        return authDate;
    }

    public void setAuthDate(long authDate) {
        this.authDate = authDate;
    }

    public long getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(long cancelDate) {
        this.cancelDate = cancelDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public List<AuthCodeTypeBean> getAuthType() {
        return authType;
    }

    public void setAuthType(List<AuthCodeTypeBean> authType) {
        this.authType = authType;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
