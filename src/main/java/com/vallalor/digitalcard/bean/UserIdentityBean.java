/*
 * The identity a user entered for face authentication: name, ID number and the token of the
 * check. It is passed between screens as a Serializable extra.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;

/**
 * 用户身份实体
 */
public class UserIdentityBean implements Serializable {
    private String name;  //姓名
    private String idCode;  //身份证号
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
