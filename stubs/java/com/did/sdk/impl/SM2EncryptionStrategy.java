/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the SM2 strategy. It
 * runs the project's own SM2Algorithm (Hutool SM2 on sm2p256v1) and carries its binary results
 * as hex instead of ISO-8859-1 text (formats in EncryptionStrategy).
 */
package com.did.sdk.impl;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.asymmetric.SM2;

import com.did.sdk.EncryptionStrategy;
import com.did.sdk.protocol.SecretKey;
import com.vallalor.digitalcard.util.key.SM2Algorithm;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class SM2EncryptionStrategy implements EncryptionStrategy {

    @Override
    public String applySignData(SecretKey secretKey) {
        SM2Algorithm sm2 = new SM2Algorithm();
        sm2.setKey(secretKey.getPrivateKey(), secretKey.getPublicKey());
        return toHex(sm2.sign(secretKey.getJsonString()));
    }

    @Override
    public boolean applyVerifySign(SecretKey secretKey) {
        SM2Algorithm sm2 = new SM2Algorithm();
        sm2.setKey(secretKey.getPrivateKey(), secretKey.getPublicKey());
        return sm2.verify(secretKey.getJsonString(), fromHex(secretKey.getSignValue()));
    }

    @Override
    public String applyDataEncryption(String publicKey, String data) {
        SM2Algorithm sm2 = new SM2Algorithm();
        sm2.setKey(null, publicKey);
        return toHex(sm2.encrypt(data));
    }

    @Override
    public String decryptionData(String privateKey, String data) {
        SM2Algorithm sm2 = new SM2Algorithm();
        sm2.setKey(privateKey, null);
        return sm2.decrypt(fromHex(data));
    }

    @Override
    public HashMap<String, String> generateKey() {
        SM2 sm2 = new SM2();
        HashMap<String, String> map = new HashMap<>();
        map.put("privateKey", sm2.getDHex());
        map.put("publicKey", HexUtil.encodeHexStr(sm2.getQ(true)));
        return map;
    }

    private static String toHex(String isoText) {
        return HexUtil.encodeHexStr(isoText.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String fromHex(String hex) {
        return new String(HexUtil.decodeHex(hex), StandardCharsets.ISO_8859_1);
    }
}
