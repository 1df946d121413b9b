/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): where a VC's status is
 * looked up (id is a URL).
 */
package com.did.sdk.protocol;

public class CredentialStatus {
    private String id;
    private String type;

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
}
