/*
 * Part of the replacement of the issuing server (see IssuingServer): the cryptography, done with
 * the DID SDK replacement's own classes (formats at the top of EncryptionStrategy,
 * PresentationServer and DidUtils): SM2 signatures over the canonical JSON of a credential, SM4
 * data with its key SM2-encrypted for a recipient, the Merkle certificate of selective
 * disclosure, and the checks of presentations and disclosed credentials.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.constant.DidConstant;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.MerkleCertificate;
import com.did.sdk.protocol.Proof;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.VerifiableCredential;
import com.vallalor.digitalcard.util.merkle.MerkleTree;
import com.vallalor.digitalcard.util.merkle.MerkleTreeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

final class Crypto {

    static final EncryptionStrategy SM2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
    static final EncryptionStrategy SM4 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);

    private Crypto() {
    }

    static String canonical(JSONObject json) {
        return JSON.toJSONString(json, SerializerFeature.MapSortField, SerializerFeature.DisableCircularReferenceDetect);
    }

    static String sign(String privateHex, String text) {
        SecretKey key = new SecretKey();
        key.setPrivateKey(privateHex);
        key.setJsonString(text);
        return SM2.applySignData(key);
    }

    /** False also when the key or signature cannot be read. */
    static boolean verify(String publicHex, String text, String signature) {
        if (publicHex == null || text == null || signature == null) {
            return false;
        }
        try {
            SecretKey key = new SecretKey();
            key.setPublicKey(publicHex);
            key.setJsonString(text);
            key.setSignValue(signature);
            return SM2.applyVerifySign(key);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** {data SM4-encrypted under a fresh key, that key SM2-encrypted for publicHex}. */
    static String[] encryptFor(String publicHex, String text) {
        String sm4Key = SM4.generateKey().get("publicKey");
        return new String[]{SM4.applyDataEncryption(sm4Key, text), SM2.applyDataEncryption(publicHex, sm4Key)};
    }

    /** Undoes encryptFor with the recipient's private key. */
    static String open(String privateHex, String wrappedKey, String data) {
        String sm4Key = SM2.decryptionData(privateHex, wrappedKey);
        return SM4.decryptionData(sm4Key, data);
    }

    /**
     * Completes vc with the Merkle certificate of its content and the issuer's proof, and returns
     * the canonical JSON text the holder receives.
     */
    static String issue(VerifiableCredential vc, String privateHex, String keyId) {
        TreeMap<String, String> content = new TreeMap<>(vc.getCredentialSubject().getContent());
        MerkleTree tree = new MerkleTree(content, null);
        MerkleCertificate certificate = new MerkleCertificate();
        certificate.setMerkleRoot(tree.getRoot().getHash());
        certificate.setSeed(tree.getSeed());
        certificate.setRootSignature(sign(privateHex, certificate.getMerkleRoot()));
        certificate.setSignMethod(keyId);
        vc.getCredentialSubject().setMerkleCertificate(certificate);

        JSONObject json = (JSONObject) JSON.toJSON(vc);
        json.remove("proof");
        Proof proof = new Proof();
        proof.setType(EncryptionEnum.RAY_SM2.getType());
        proof.setCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        proof.setProofPurpose(DidConstant.VC_PROOF_PURPOSE);
        proof.setVerificationMethod(keyId);
        proof.setSignatureValue(sign(privateHex, canonical(json)));
        json.put("proof", JSON.toJSON(proof));
        return canonical(json);
    }

    /**
     * The claims a credential in a presentation proves, or null when it does not verify: a whole
     * credential by its issuer's proof, a disclosed one by each entry's root signature and Merkle
     * path. keyOf gives the public key of a key id, null when unknown.
     */
    static Map<String, String> provenClaims(JSONObject vc, Function<String, String> keyOf) {
        String issuer = vc.getString("issuer");
        JSONObject subject = vc.getJSONObject("credentialSubject");
        if (issuer == null || subject == null) {
            return null;
        }
        Map<String, String> claims = new TreeMap<>();
        JSONArray publish = subject.getJSONArray("publish");
        if (publish == null) {
            JSONObject copy = (JSONObject) vc.clone();
            Proof proof = copy.getObject("proof", Proof.class);
            copy.remove("proof");
            if (proof == null || !ownKey(issuer, proof.getVerificationMethod())
                    || !verify(keyOf.apply(proof.getVerificationMethod()), canonical(copy), proof.getSignatureValue())) {
                return null;
            }
            JSONObject content = subject.getJSONObject("content");
            if (content != null) {
                for (String key : content.keySet()) {
                    claims.put(key, content.getString(key));
                }
            }
            return claims;
        }
        for (int i = 0; i < publish.size(); i++) {
            JSONObject entry = publish.getJSONObject(i);
            MerkleCertificate certificate = entry.getObject("merkleCertificate", MerkleCertificate.class);
            if (certificate == null || !ownKey(issuer, certificate.getSignMethod())
                    || !verify(keyOf.apply(certificate.getSignMethod()), certificate.getMerkleRoot(), certificate.getRootSignature())) {
                return null;
            }
            for (String key : entry.keySet()) {
                if (key.equals("merkleCertificate")) {
                    continue;
                }
                HashMap<String, String> data = new HashMap<>();
                data.put(key, entry.getString(key));
                boolean onPath;
                try {
                    onPath = MerkleTreeUtil.verifyProofPath(data, Integer.parseInt(certificate.getDataIndex()),
                            new ArrayList<>(Arrays.asList(certificate.getMerklesibling().split(","))),
                            certificate.getMerkleRoot(), certificate.getSalt());
                } catch (RuntimeException e) {
                    onPath = false;
                }
                if (!onPath) {
                    return null;
                }
                claims.put(key, entry.getString(key));
            }
        }
        return claims;
    }

    /** Whether vp is signed by holder with one of holder's keys. */
    static boolean presentationSigned(JSONObject vp, String holder, Function<String, String> keyOf) {
        if (holder == null || !holder.equals(vp.getString("holder"))) {
            return false;
        }
        JSONObject copy = (JSONObject) vp.clone();
        Proof proof = copy.getObject("proof", Proof.class);
        copy.remove("proof");
        return proof != null && ownKey(holder, proof.getVerificationMethod())
                && verify(keyOf.apply(proof.getVerificationMethod()), canonical(copy), proof.getSignatureValue());
    }

    /** Whether keyId is one of did's key ids ("<did>#keys-<i>"). */
    static boolean ownKey(String did, String keyId) {
        return did != null && keyId != null && keyId.startsWith(did + "#");
    }
}
