/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the Merkle data of a
 * credential subject. In an issued VC: merkleRoot, seed (hex), rootSignature (the issuer's hex
 * SM2 signature over the merkleRoot text) and signMethod (its key id). In a disclosed entry it
 * also carries dataIndex, salt and merklesibling (comma-joined sibling hashes); see DidUtils.
 */
package com.did.sdk.protocol;

public class MerkleCertificate {
    private String merkleRoot;
    private String rootSignature;
    private String seed;
    private String signMethod;
    private String dataIndex;
    private String salt;
    private String merklesibling;

    public String getMerkleRoot() {
        return merkleRoot;
    }

    public void setMerkleRoot(String merkleRoot) {
        this.merkleRoot = merkleRoot;
    }

    public String getRootSignature() {
        return rootSignature;
    }

    public void setRootSignature(String rootSignature) {
        this.rootSignature = rootSignature;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getMerklesibling() {
        return merklesibling;
    }

    public void setMerklesibling(String merklesibling) {
        this.merklesibling = merklesibling;
    }
}
