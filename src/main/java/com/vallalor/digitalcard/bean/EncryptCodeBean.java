/*
 * Carries a type label together with an encrypted data string; both are plain strings, and this
 * class does no encryption or decryption.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;

public class EncryptCodeBean implements Serializable {

    private String type;
    private String encryptData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }
}
