/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): one algorithm's sign,
 * verify, encrypt, decrypt and key generation, as EncryptionContext hands it out.
 *
 * Formats (everything is printable lowercase hex, since it travels in JSON and QR codes):
 * - SM2 (EncryptionEnum.RAY_SM2, curve sm2p256v1, through the project's SM2Algorithm / Hutool):
 *   private key = the 32-byte scalar as 64 hex digits (KeyBean.getPrivateHex()); public key = the
 *   point as hex, compressed (66 digits, 02/03..., KeyBean.getPublicHex()) or uncompressed (04...).
 *   Signature = SM2 with SM3 and the default user id "1234567812345678" over the UTF-8 bytes of
 *   SecretKey.jsonString, DER-encoded SEQUENCE{r, s}, as hex.
 *   Ciphertext = SM2 public-key encryption of the UTF-8 bytes of the data, C1C3C2 order (C1 the
 *   uncompressed point 04||x||y), as hex.
 *   generateKey() = a fresh pair: "privateKey" 64 hex digits, "publicKey" compressed point hex.
 * - SM4 (EncryptionEnum.RAY_SM4): key = 16 random bytes as 32 hex digits, returned by generateKey()
 *   under "publicKey". Ciphertext = SM4/ECB/PKCS5Padding of the UTF-8 bytes of the text, as hex.
 * Hybrid sharing: sm4Key = SM4.generateKey().get("publicKey"); data = SM4.applyDataEncryption(sm4Key,
 * json); wrappedKey = SM2.applyDataEncryption(recipientPublicKey, sm4Key). The recipient undoes it
 * with SM2.decryptionData(privateKey, wrappedKey), then SM4.decryptionData(sm4Key, data).
 */
package com.did.sdk;

import com.did.sdk.protocol.SecretKey;

import java.util.HashMap;

public interface EncryptionStrategy {

    /**
     * Signs secretKey.jsonString with secretKey.privateKey and returns the hex signature.
     */
    String applySignData(SecretKey secretKey);

    /**
     * Checks secretKey.signValue over secretKey.jsonString with secretKey.publicKey.
     */
    boolean applyVerifySign(SecretKey secretKey);

    /**
     * Encrypts data under key (SM2: the recipient's public key; SM4: the shared key).
     */
    String applyDataEncryption(String key, String data);

    /**
     * Decrypts hex data with key (SM2: the private key; SM4: the shared key).
     */
    String decryptionData(String key, String data);

    /**
     * A fresh key; SM4 puts it under "publicKey", SM2 puts a pair under "privateKey"/"publicKey".
     */
    HashMap<String, String> generateKey();
}
