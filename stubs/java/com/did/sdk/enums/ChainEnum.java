/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the chain a DID is
 * made for. getChainId() is the third part of a DID, "did:acftuid:<chainId>:...".
 */
package com.did.sdk.enums;

public enum ChainEnum {
    RAY_UNION_CHAIN("1");

    private final String chainId;

    ChainEnum(String chainId) {
        this.chainId = chainId;
    }

    public String getChainId() {
        return chainId;
    }
}
