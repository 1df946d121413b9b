/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a verifiable
 * presentation as PresentationServer writes it (format there); fastjson reads it back, each VC as
 * a JSON object.
 */
package com.did.sdk.protocol;

import java.util.LinkedList;
import java.util.List;

public class VerifiablePresentation {
    private List<String> type;
    private String holder;
    private LinkedList<Object> verifiableCredential;
    private Proof proof;

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public LinkedList<Object> getVerifiableCredential() {
        return verifiableCredential;
    }

    public void setVerifiableCredential(LinkedList<Object> verifiableCredential) {
        this.verifiableCredential = verifiableCredential;
    }

    public Proof getProof() {
        return proof;
    }

    public void setProof(Proof proof) {
        this.proof = proof;
    }
}
