/*
 * Carries a card-creation request as three strings: a root public key hash, a DID document kept
 * whole as text, and a DID. Each accessor pair stores and returns its value unchanged, and
 * Serializable lets an instance travel as a Java object stream.
 */
package com.vallalor.digitalcard.bean.request;

import java.io.Serializable;

public class CreateCardReqBean implements Serializable {
    private String  rootPublicKeyHash;
    private String   didDocumentStr;
    private String    did;

    public String getRootPublicKeyHash() {
        return rootPublicKeyHash;
    }

    public void setRootPublicKeyHash(String rootPublicKeyHash) {
        this.rootPublicKeyHash = rootPublicKeyHash;
    }

    public String getDidDocumentStr() {
        return didDocumentStr;
    }

    public void setDidDocumentStr(String didDocumentStr) {
        this.didDocumentStr = didDocumentStr;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
