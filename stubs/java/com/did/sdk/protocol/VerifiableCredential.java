/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a verifiable
 * credential. Field names are the JSON keys (those bean/VcInfoBean mirrors), so fastjson reads and
 * writes it: {"id","type":[...],"issuer","validFrom","validUntil" ("yyyy-MM-dd HH:mm:ss"),
 * "credentialSubject":{...},"credentialStatus":{"id","type"},"refreshService":{"id","type"},
 * "proof":{...}}. The issuer signs it as PresentationServer describes for a VP.
 */
package com.did.sdk.protocol;

import java.util.List;

public class VerifiableCredential {
    private String id;
    private List<String> type;
    private String issuer;
    private String validFrom;
    private String validUntil;
    private CredentialSubject credentialSubject;
    private CredentialStatus credentialStatus;
    private RefreshService refreshService;
    private Proof proof;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public void setCredentialSubject(CredentialSubject credentialSubject) {
        this.credentialSubject = credentialSubject;
    }

    public CredentialStatus getCredentialStatus() {
        return credentialStatus;
    }

    public void setCredentialStatus(CredentialStatus credentialStatus) {
        this.credentialStatus = credentialStatus;
    }

    public RefreshService getRefreshService() {
        return refreshService;
    }

    public void setRefreshService(RefreshService refreshService) {
        this.refreshService = refreshService;
    }

    public Proof getProof() {
        return proof;
    }

    public void setProof(Proof proof) {
        this.proof = proof;
    }
}
