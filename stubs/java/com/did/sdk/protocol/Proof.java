/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the proof of a VC, a VP
 * or a signed request: verificationMethod is the key id "<did>#keys-<i>", created the time
 * ("yyyy-MM-dd HH:mm:ss"), type the algorithm ("SM2"), proofPurpose its purpose and
 * signatureValue the hex SM2 signature (see EncryptionStrategy, PresentationServer).
 */
package com.did.sdk.protocol;

public class Proof {
    private String created;
    private String proofPurpose;
    private String signatureValue;
    private String type;
    private String verificationMethod;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getProofPurpose() {
        return proofPurpose;
    }

    public void setProofPurpose(String proofPurpose) {
        this.proofPurpose = proofPurpose;
    }

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
}
