/*
 * Signs the Merkle root of a claim map with a freshly generated SM2 key, wraps it in a credential
 * JSON, and checks what MerkleTreeUtil.generatePublishVc keeps of it. Each disclosed claim has its
 * own proof object: its root is checked against the issuer's signature, and its path is replayed
 * through verifyProofPath by onPath.
 */
package com.vallalor.digitalcard.util.merkle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.SecretKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class MerkleTreeUtilTest {

    /**
     * Rebuilds one leaf as a single-entry map and replays its proof from dataIndex, the
     * comma-joined merklesibling hashes split back into a list, the root and the salt. True means
     * this key and value hash up to that root.
     */
    private static boolean onPath(String key, String value, JSONObject proof) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        return MerkleTreeUtil.verifyProofPath(data, proof.getIntValue("dataIndex"),
                new ArrayList<>(Arrays.asList(proof.getString("merklesibling").split(","))),
                proof.getString("merkleRoot"), proof.getString("salt"));
    }

    /**
     * A credential as the issuer makes it (Merkle root over the sorted claims, root signed) is
     * disclosed with only the chosen claims, each with a path that leads to the signed root.
     */
    @Test
    public void publishVcKeepsTheChosenClaimsWithProofsToTheRoot() {
        TreeMap<String, String> content = new TreeMap<>();
        content.put("name", "张三");
        content.put("idCard", "110101199001011234");
        content.put("phone", "13800000000");
        content.put("memberNo", "M0001");
        content.put("unionName", "某区总工会");
        // The TreeMap fixes the claim order in key order; the tree gets null as its second
        // argument, and the seed stored below is whatever tree.getSeed() reports.
        MerkleTree tree = new MerkleTree(content, null);
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        Map<String, String> issuerKey = sm2.generateKey();
        SecretKey signing = new SecretKey();
        signing.setPrivateKey(issuerKey.get("privateKey"));
        // The signed text is the root hash string itself, so verification below is given the root
        // string taken from each proof.
        signing.setJsonString(tree.getRoot().getHash());

        JSONObject certificate = new JSONObject();
        certificate.put("merkleRoot", tree.getRoot().getHash());
        certificate.put("seed", tree.getSeed());
        certificate.put("rootSignature", sm2.applySignData(signing));
        certificate.put("signMethod", "did:acftuid:1:issuer:version1.0#keys-0");
        JSONObject subject = new JSONObject();
        subject.put("id", "did:acftuid:1:holder:version1.0");
        subject.put("content", content);
        subject.put("merkleCertificate", certificate);
        JSONObject vc = new JSONObject();
        vc.put("id", "vc-1");
        vc.put("type", Arrays.asList("VerifiableCredential", "MembersCredential"));
        vc.put("issuer", "did:acftuid:1:issuer:version1.0");
        vc.put("validUntil", "2099-12-31 23:59:59");
        vc.put("credentialSubject", subject);

        // The claims are chosen in an unsorted order, and the publish array is expected in this
        // same order, not in the tree's key order.
        List<String> chosen = Arrays.asList("unionName", "idCard", "name");
        JSONObject out = MerkleTreeUtil.generatePublishVc(vc.toJSONString(), chosen);

        assertEquals("vc-1", out.getString("id"));
        assertEquals("did:acftuid:1:issuer:version1.0", out.getString("issuer"));
        JSONObject outSubject = out.getJSONObject("credentialSubject");
        assertEquals("did:acftuid:1:holder:version1.0", outSubject.getString("id"));
        // The full content map is dropped, and the two claims that were not chosen must not appear
        // anywhere in the output text.
        assertNull(outSubject.get("content"));
        assertFalse(out.toJSONString().contains("13800000000"));
        assertFalse(out.toJSONString().contains("M0001"));
        JSONArray publish = outSubject.getJSONArray("publish");
        assertEquals(chosen.size(), publish.size());
        for (int i = 0; i < chosen.size(); i++) {
            JSONObject entry = publish.getJSONObject(i);
            String key = chosen.get(i);
            // Each entry holds just the claim under its own name and its merkleCertificate proof.
            assertEquals(2, entry.size());
            JSONObject proof = entry.getJSONObject("merkleCertificate");
            String root = proof.getString("merkleRoot");
            assertEquals(tree.getRoot().getHash(), root);
            SecretKey check = new SecretKey();
            check.setPublicKey(issuerKey.get("publicKey"));
            check.setJsonString(root);
            check.setSignValue(proof.getString("rootSignature"));
            // Every proof repeats the issuer's root and signature, so each claim can be checked
            // alone against the issuer's public key.
            assertTrue(sm2.applyVerifySign(check));

            assertEquals(content.get(key), entry.getString(key));
            assertTrue(onPath(key, content.get(key), proof));
            // A changed value must fail the same path, so the proof binds the value and not only
            // the key.
            assertFalse(onPath(key, content.get(key) + "x", proof));
        }
    }
}
