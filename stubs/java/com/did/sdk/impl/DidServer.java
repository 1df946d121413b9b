/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): makes DIDs and writes
 * DID documents. A DID has the project's own form (util/DidUtil.createDID):
 * "did:acftuid:<chainId>:<SM3 hex of a random UUID>:version1.0".
 */
package com.did.sdk.impl;

import cn.hutool.crypto.SmUtil;

import com.did.sdk.enums.ChainEnum;
import com.did.sdk.protocol.DidDocument;
import com.google.gson.GsonBuilder;

import java.util.UUID;

public class DidServer {

    public String generateDid(ChainEnum chainEnum) {
        return "did:acftuid:" + chainEnum.getChainId() + ":" + SmUtil.sm3(UUID.randomUUID().toString()) + ":version1.0";
    }

    /**
     * The document as JSON (format in DidDocument); Gson reads it back into a DidDocument.
     */
    public String generateDidDocument(DidDocument didDocument) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(didDocument);
    }
}
