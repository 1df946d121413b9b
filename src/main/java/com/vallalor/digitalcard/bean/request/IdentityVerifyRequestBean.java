/*
 * Request body to verify a name against an ID card number.
 */
package com.vallalor.digitalcard.bean.request;

public class IdentityVerifyRequestBean {
    private String name;  //姓名
    private String idCard;  //身份证号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
