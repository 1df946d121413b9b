/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the input of issuing a
 * credential: the claims (sorted by key), the issuer DID, the index of its signing key
 * ("<didIssuer>#keys-<sort>") and that key's private hex.
 */
package com.did.sdk.protocol.external;

import java.util.TreeMap;

public class CredentialExternal extends CredentialBase {
    private TreeMap<String, String> content;
    private String didIssuer;
    private int sort;
    private String privateHex;

    public TreeMap<String, String> getContent() {
        return content;
    }

    public void setContent(TreeMap<String, String> content) {
        this.content = content;
    }

    public String getDidIssuer() {
        return didIssuer;
    }

    public void setDidIssuer(String didIssuer) {
        this.didIssuer = didIssuer;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPrivateHex() {
        return privateHex;
    }

    public void setPrivateHex(String privateHex) {
        this.privateHex = privateHex;
    }
}
