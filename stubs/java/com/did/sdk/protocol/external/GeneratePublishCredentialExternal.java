/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the input of a
 * selective disclosure: the VC, its subject id, its full content, the claims chosen for disclosure
 * and the Merkle root and seed of its certificate.
 */
package com.did.sdk.protocol.external;

import com.did.sdk.protocol.VerifiableCredential;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class GeneratePublishCredentialExternal extends CredentialBase {
    private String id;
    private VerifiableCredential verifiableCredential;
    private TreeMap<String, String> content;
    private LinkedHashMap<String, String> chooseContent;
    private String merkleRoot;
    private String seed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VerifiableCredential getVerifiableCredential() {
        return verifiableCredential;
    }

    public void setVerifiableCredential(VerifiableCredential verifiableCredential) {
        this.verifiableCredential = verifiableCredential;
    }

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
