/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): assembles a
 * VerifiableCredential; buildType takes the type names joined by commas.
 */
package com.did.sdk.build;

import com.did.sdk.protocol.CredentialStatus;
import com.did.sdk.protocol.CredentialSubject;
import com.did.sdk.protocol.RefreshService;
import com.did.sdk.protocol.VerifiableCredential;

import java.util.ArrayList;
import java.util.Arrays;

public class CredentialBuilder {
    private final VerifiableCredential credential = new VerifiableCredential();

    public CredentialBuilder buildCredentialSubject(CredentialSubject credentialSubject) {
        credential.setCredentialSubject(credentialSubject);
        return this;
    }

    public CredentialBuilder buildIssuer(String issuer) {
        credential.setIssuer(issuer);
        return this;
    }

    public CredentialBuilder buildValidFrom(String validFrom) {
        credential.setValidFrom(validFrom);
        return this;
    }

    public CredentialBuilder buildValidUntil(String validUntil) {
        credential.setValidUntil(validUntil);
        return this;
    }

    public CredentialBuilder buildType(String types) {
        credential.setType(new ArrayList<>(Arrays.asList(types.split(","))));
        return this;
    }

    public CredentialBuilder buildCredentialStatus(CredentialStatus credentialStatus) {
        credential.setCredentialStatus(credentialStatus);
        return this;
    }

    public CredentialBuilder buildRefreshService(RefreshService refreshService) {
        credential.setRefreshService(refreshService);
        return this;
    }

    public VerifiableCredential build() {
        return credential;
    }
}
