/*
 * One entry of a template's FieldInfo file: a credential field name and its Chinese name.
 */
package com.vallalor.digitalcard.bean;

public class CredentialFieldBean {
    private String field;  //属性名
    private String zh;  //中文名

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
