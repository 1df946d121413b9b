/*
 * Request body to register a DID: the did, its DID document as JSON text and a timestamp in
 * seconds.
 */
package com.vallalor.digitalcard.bean.request;

public class RegisterDidReqBean {
    private String did;
    private String didDocument;
    private String timestamp;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDidDocument() {
        return didDocument;
    }

    public void setDidDocument(String didDocument) {
        this.didDocument = didDocument;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
