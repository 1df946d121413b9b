/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the input of
 * PresentationServer.generatePresentation: the holder DID, the index of the signing key (the VP
 * proof names "<holder>#keys-<sort>"), the algorithm, the private key hex and the VCs (JSON
 * objects) to present.
 */
package com.did.sdk.protocol.external;

import com.did.sdk.enums.EncryptionEnum;

import java.util.LinkedList;

public class PresentationExternal {
    private String holder;
    private int sort;
    private EncryptionEnum encryptionType;
    private String privateHex;
    private LinkedList<Object> vcCombination;

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public EncryptionEnum getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(EncryptionEnum encryptionType) {
        this.encryptionType = encryptionType;
    }

    public String getPrivateHex() {
        return privateHex;
    }

    public void setPrivateHex(String privateHex) {
        this.privateHex = privateHex;
    }

    public LinkedList<Object> getVcCombination() {
        return vcCombination;
    }

    public void setVcCombination(LinkedList<Object> vcCombination) {
        this.vcCombination = vcCombination;
    }
}
