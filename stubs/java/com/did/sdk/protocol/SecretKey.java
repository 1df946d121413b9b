/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the input of an
 * EncryptionStrategy's sign and verify calls. Keys are hex (see EncryptionStrategy), jsonString is
 * the text signed, signValue the hex signature to verify.
 */
package com.did.sdk.protocol;

public class SecretKey {
    private String privateKey;
    private String publicKey;
    private String jsonString;
    private String signValue;

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }
}
