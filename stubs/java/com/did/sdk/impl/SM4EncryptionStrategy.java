/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the SM4 strategy,
 * Hutool SM4 (SM4/ECB/PKCS5Padding) with hex keys and hex ciphertext (formats in
 * EncryptionStrategy). SM4 is symmetric, so it neither signs nor verifies.
 */
package com.did.sdk.impl;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.symmetric.SM4;

import com.did.sdk.EncryptionStrategy;
import com.did.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class SM4EncryptionStrategy implements EncryptionStrategy {

    @Override
    public String applySignData(SecretKey secretKey) {
        throw new UnsupportedOperationException("SM4 does not sign");
    }

    @Override
    public boolean applyVerifySign(SecretKey secretKey) {
        throw new UnsupportedOperationException("SM4 does not verify");
    }

    @Override
    public String applyDataEncryption(String key, String data) {
        return new SM4(HexUtil.decodeHex(key)).encryptHex(data, StandardCharsets.UTF_8);
    }

    @Override
    public String decryptionData(String key, String data) {
        return new SM4(HexUtil.decodeHex(key)).decryptStr(HexUtil.decodeHex(data), StandardCharsets.UTF_8);
    }

    @Override
    public HashMap<String, String> generateKey() {
        HashMap<String, String> map = new HashMap<>();
        map.put("publicKey", HexUtil.encodeHexStr(new SM4().getSecretKey().getEncoded()));
        return map;
    }
}
