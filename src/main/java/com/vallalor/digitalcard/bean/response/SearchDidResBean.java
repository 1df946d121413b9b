/*
 * One DID lookup result: value (a did, or a DID document as JSON text) and a public key.
 */
package com.vallalor.digitalcard.bean.response;

public class SearchDidResBean {
    private String value;
    private String publicKey;  //公钥

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
