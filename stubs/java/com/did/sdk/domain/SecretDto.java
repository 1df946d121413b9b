/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a root secret, its
 * seed as KeyManager passes seeds (a string of 512 '0'/'1' characters).
 */
package com.did.sdk.domain;

public class SecretDto {
    private String rootSeed;

    public String getRootSeed() {
        return rootSeed;
    }

    public void setRootSeed(String rootSeed) {
        this.rootSeed = rootSeed;
    }
}
