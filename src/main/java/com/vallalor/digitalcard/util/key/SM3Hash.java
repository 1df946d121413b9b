/*
 * Hashes the UTF-8 bytes of a string with SM3 and returns the 32-byte digest as 64 hex digits.
 */
package com.vallalor.digitalcard.util.key;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class SM3Hash implements HashAlgorithm {
    /**
     * One digest per instance; doFinal resets it, so each call hashes only its own input.
     */
    SM3Digest sm3Digest = new SM3Digest();

    @Override
    public String hash256(String data) {
        byte[] srcBytes = data.getBytes(StandardCharsets.UTF_8);
        sm3Digest.update(srcBytes, 0, srcBytes.length);
        byte[] hash = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(hash, 0);
        return ByteUtils.toHexString(hash);
    }
}
