/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the input of a Merkle
 * proof path: the full content (sorted by key), the chosen claims, the expected root and the seed.
 */
package com.did.sdk.protocol.external;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class MerklePathExternal extends CredentialBase {
    private TreeMap<String, String> content;
    private LinkedHashMap<String, String> chooseContent;
    private String merkleRoot;
    private String seed;

    public TreeMap<String, String> getContent() {
        return content;
    }

    public void setContent(TreeMap<String, String> content) {
        this.content = content;
    }

    public LinkedHashMap<String, String> getChooseContent() {
        return chooseContent;
    }

    public void setChooseContent(LinkedHashMap<String, String> chooseContent) {
        this.chooseContent = chooseContent;
    }

    public String getMerkleRoot() {
        return merkleRoot;
    }

    public void setMerkleRoot(String merkleRoot) {
        this.merkleRoot = merkleRoot;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
