/*
 * Request body to check an identity: ID number, name and the did it is for.
 */
package com.vallalor.digitalcard.bean.request;

public class CheckIdentityRequestBean {
    private String idNumber;  //身份证号
    private String name;  //姓名
    private String did;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
