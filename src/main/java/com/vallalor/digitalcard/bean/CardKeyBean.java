/*
 * One key of a DID account: its derivation path, its public key and its type (index of the key).
 * It is stored with the card in CARD_INFO as JSON and is part of the Serializable DIDAccountBean.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;

/**
 * 卡包密钥实体
 */
public class CardKeyBean implements Serializable {
    private String path;  //密钥路径
    private String publicKey;  //公钥
    private int type;  //密钥类型

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
