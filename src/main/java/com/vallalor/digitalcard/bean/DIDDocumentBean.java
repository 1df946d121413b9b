/*
 * A plain DID document (context, id, public key, one service and one authentication entry) as
 * written to JSON by DidUtil.createDIDDoc.
 */
package com.vallalor.digitalcard.bean;

/**
 * A plain holder with no logic: every property stays null until its setter runs, and nothing here
 * checks that the parts agree.
 */
public class DIDDocumentBean {
    /**
     * A single string here, not a list of contexts.
     */
    private String context;
    private String id;
    /**
     * The document's own key, kept apart from Authentication's publicKey; the class does not keep
     * the two equal.
     */
    private String publicKey;
    /**
     * Holds exactly one service entry as an object, not an array.
     */
    private Service service;
    private Authentication authentication;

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

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Static nested, so an instance can be created without an outer DIDDocumentBean and filled
     * through its setters.
     */
    public static class Service {
        private String id;
        private String type;
        private String serviceEndpoint;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getServiceEndpoint() {
            return serviceEndpoint;
        }

        public void setServiceEndpoint(String serviceEndpoint) {
            this.serviceEndpoint = serviceEndpoint;
        }
    }

    /**
     * Built and filled the same way as Service; its id and publicKey are separate from the outer
     * document's fields.
     */
    public static class Authentication {
        private String id;
        private String type;
        private String publicKey;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }
}
