/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): numbers the key entries
 * of a DID document and writes a selectively disclosed VC as a JSON object.
 *
 * Merkle certificate (computed by the project's util/merkle/MerkleTree(TreeMap content, seed)):
 * the claims of credentialSubject.content in key order; salt_0 = SM3hex(seed), salt_i =
 * SM3hex(salt_(i-1)); leaf_i = SM3hex(salt_i + key_i + value_i); each parent = SM3hex(left + right),
 * an odd last node paired with itself; merkleRoot = the top hash (all hashes lowercase hex).
 * The issuer puts {merkleRoot, seed, rootSignature = hex SM2 signature over the merkleRoot text,
 * signMethod = "<issuerDid>#keys-<i>"} into credentialSubject.merkleCertificate.
 * Disclosed VC (MerkleTreeUtil.generatePublishVc): the VC's id, type, issuer, validity, status and
 * refresh service, with credentialSubject = {"id", "publish":[{"<key>":"<value>",
 * "merkleCertificate":{merkleRoot, dataIndex, salt, merklesibling = sibling hashes leaf level first,
 * comma-joined, rootSignature, signMethod}}, ...]}; no content and no proof. A verifier checks
 * rootSignature over merkleRoot and MerkleTreeUtil.verifyProofPath for each entry.
 */
package com.did.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.VerifiableCredential;

import java.util.List;

public class DidUtils {

    /**
     * Sets each entry's id to "<did>#keys-<i>", i its place in the list, the DID being its id up
     * to any '#'.
     */
    public static void updateAuthentication(List<Authentication> authentications) {
        for (int i = 0; i < authentications.size(); i++) {
            Authentication authentication = authentications.get(i);
            String did = authentication.getId();
            int fragment = did.indexOf('#');
            if (fragment >= 0) {
                did = did.substring(0, fragment);
            }
            authentication.setId(did + "#keys-" + i);
        }
    }

    /**
     * The disclosed VC as a JSON object (format above).
     */
    public static JSONObject generatePublishCredential(VerifiableCredential verifiableCredential) {
        return (JSONObject) JSON.toJSON(verifiableCredential);
    }
}
