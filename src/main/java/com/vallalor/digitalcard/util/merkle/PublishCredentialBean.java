/*
 * Carries what generatePublishVc hands to generatePublishCredential: the subject id, the source
 * credential and the list of disclosed entries.
 */
package com.vallalor.digitalcard.util.merkle;

import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.external.CredentialBase;

import java.util.LinkedList;
import java.util.TreeMap;

public class PublishCredentialBean extends CredentialBase {
    private String id;

    /**
     * 从签发方获取到的凭据对象
     */
    private VerifiableCredential verifiableCredential;

    /**
     * Each map holds one disclosed key with its value plus a "merkleCertificate" entry carrying
     * that value's proof path.
     */
    private LinkedList<TreeMap<String, Object>> publish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VerifiableCredential getVerifiableCredential() {
        return verifiableCredential;
    }

    public void setVerifiableCredential(VerifiableCredential verifiableCredential) {
        this.verifiableCredential = verifiableCredential;
    }

    public LinkedList<TreeMap<String, Object>> getPublish() {
        return publish;
    }

    public void setPublish(LinkedList<TreeMap<String, Object>> publish) {
        this.publish = publish;
    }
}
