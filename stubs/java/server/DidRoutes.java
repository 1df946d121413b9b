/*
 * Part of the replacement of the issuing server (see IssuingServer): the DID registry and the
 * challenge codes (insertDid, getDidDocByDid, searchDidByKey, getVcCode).
 */
package server;

import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class DidRoutes {

    private final Ledger ledger;

    DidRoutes(Ledger ledger) {
        this.ledger = ledger;
    }

    /** POST api/v1/did/register {did, didDocument, timestamp}: stores (or replaces) the document. */
    void insertDid(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String did = Exchange.str(body, "did");
        String text = Exchange.str(body, "didDocument");
        DidDocument document;
        try {
            document = Exchange.GSON.fromJson(text, DidDocument.class);
        } catch (RuntimeException e) {
            document = null;
        }
        if (did == null || document == null || !did.equals(document.getId())
                || document.getAuthentication() == null || document.getAuthentication().isEmpty()) {
            ex.refuse(400, "DID文档无效");
            return;
        }
        for (Authentication authentication : document.getAuthentication()) {
            if (!Crypto.ownKey(did, authentication.getId()) || authentication.getPublicKey() == null) {
                ex.refuse(400, "DID文档无效");
                return;
            }
        }
        // A card that sets its password registers its DID again with new keys: the new document replaces the old.
        ledger.documents.put(did, text);
        ex.ok(did);
    }

    /** GET api/v1/did/document?did: {value: the document JSON, publicKey: its first key}. */
    void getDidDocByDid(Exchange ex) throws Exception {
        String did = ex.query("did");
        DidDocument document = ledger.document(did);
        if (document == null) {
            ex.refuse(404, "DID不存在");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("value", ledger.documents.get(did));
        data.put("publicKey", document.getAuthentication().get(0).getPublicKey());
        ex.ok(data);
    }

    /** GET api/v1/did/search?publicKey: {value: the DID holding that key, publicKey}. */
    void searchDidByKey(Exchange ex) throws Exception {
        String key = ex.query("publicKey");
        for (String did : ledger.documents.keySet()) {
            for (Authentication authentication : ledger.document(did).getAuthentication()) {
                if (key != null && key.equalsIgnoreCase(authentication.getPublicKey())) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("value", did);
                    data.put("publicKey", authentication.getPublicKey());
                    ex.ok(data);
                    return;
                }
            }
        }
        ex.refuse(404, "未查询到DID");
    }

    /** GET api/v1/credential/code?did: {code, applicantDid}, a challenge for did to sign. */
    void getVcCode(Exchange ex) throws Exception {
        String did = ex.query("did");
        if (did == null || did.isEmpty()) {
            ex.refuse(400, "缺少DID");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", ledger.challenge(did));
        data.put("applicantDid", did);
        ex.ok(data);
    }
}
