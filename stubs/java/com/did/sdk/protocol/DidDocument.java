/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): a DID document, as
 * DidServer.generateDidDocument writes it and Gson reads it back:
 * {"context":"https://w3id.org/did/v1","id":"<did>",
 *  "authentication":[{"id":"<did>#keys-0","publicKey":"<hex>","type":"SM2"},...],
 *  "service":[{"id":"<did>#keys-0","type":"Verifiable","serviceEndpoint":""}]}
 */
package com.did.sdk.protocol;

import java.util.List;

public class DidDocument {
    private String context;
    private String id;
    private List<Authentication> authentication;
    private List<Service> service;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Authentication> getAuthentication() {
        return authentication;
    }

    public void setAuthentication(List<Authentication> authentication) {
        this.authentication = authentication;
    }

    public List<Service> getService() {
        return service;
    }

    public void setService(List<Service> service) {
        this.service = service;
    }
}
