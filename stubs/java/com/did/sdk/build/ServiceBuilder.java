/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): assembles a
 * DidDocument from the DID, its key entries and its service.
 */
package com.did.sdk.build;

import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.Service;

import java.util.ArrayList;
import java.util.List;

public class ServiceBuilder {
    private static final String DID_CONTEXT = "https://w3id.org/did/v1";

    private final DidDocument document = new DidDocument();

    public ServiceBuilder buildId(String did) {
        document.setId(did);
        return this;
    }

    public ServiceBuilder buildAuthentication(List<Authentication> authentication) {
        document.setAuthentication(authentication);
        return this;
    }

    public ServiceBuilder buildService(Service service) {
        if (document.getService() == null) {
            document.setService(new ArrayList<>());
        }
        document.getService().add(service);
        return this;
    }

    public DidDocument build() {
        document.setContext(DID_CONTEXT);
        return document;
    }
}
