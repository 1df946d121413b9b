/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a child secret derived
 * from a root seed, its private key as 64 hex digits.
 */
package com.did.sdk.domain;

public class KeyBean {
    private String privateHex;

    public String getPrivateHex() {
        return privateHex;
    }

    public void setPrivateHex(String privateHex) {
        this.privateHex = privateHex;
    }
}
