/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the subject of a VC.
 * An issued VC holds all claims in content (sorted by key) with their merkleCertificate; a
 * selectively disclosed VC holds only publish, one map per disclosed claim (see DidUtils).
 */
package com.did.sdk.protocol;

import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

public class CredentialSubject {
    private String id;
    private SortedMap<String, String> content;
    private MerkleCertificate merkleCertificate;
    private LinkedList<TreeMap<String, Object>> publish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SortedMap<String, String> getContent() {
        return content;
    }

    public void setContent(SortedMap<String, String> content) {
        this.content = content;
    }

    public MerkleCertificate getMerkleCertificate() {
        return merkleCertificate;
    }

    public void setMerkleCertificate(MerkleCertificate merkleCertificate) {
        this.merkleCertificate = merkleCertificate;
    }

    public LinkedList<TreeMap<String, Object>> getPublish() {
        return publish;
    }

    public void setPublish(LinkedList<TreeMap<String, Object>> publish) {
        this.publish = publish;
    }
}
