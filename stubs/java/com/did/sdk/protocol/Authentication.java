/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): one key entry of a DID
 * document: id "<did>#keys-<i>" (after DidUtils.updateAuthentication), the public key in hex and
 * the algorithm type ("SM2").
 */
package com.did.sdk.protocol;

public class Authentication {
    private String id;
    private String publicKey;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
