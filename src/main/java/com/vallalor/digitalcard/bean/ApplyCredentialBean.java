/*
 * One tile of the add-credential row: addType picks the application flow the tile opens (0 ID
 * input, 1 union, 2 company, 3 phone login, 4 new-form worker). It sits in the Serializable
 * MemberAddBean list, so it is Serializable too.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;

/**
 * 添加凭证实体
 */
public class ApplyCredentialBean implements Serializable {
    private int addType;  //添加类型

    public ApplyCredentialBean(int addType) {
        this.addType = addType;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
