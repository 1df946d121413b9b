/*
 * Conversions between the binary strings KeyManager passes around and numbers, hex and HMAC.
 */
package com.vallalor.digitalcard.util.key;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyUtil {

    /**
     * The value in base 2, left-padded with '0' to bitLength characters.
     */
    public static String getBinByBigInteger(BigInteger value, int bitLength) {
        StringBuilder bin = new StringBuilder(value.toString(2));
        while (bin.length() < bitLength) {
            bin.insert(0, '0');
        }
        return bin.toString();
    }

    /**
     * HMAC-SHA512 of the UTF-8 text of data under the UTF-8 bytes of key, as 512 '0'/'1' characters.
     */
    public static String HmacSha512(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            byte[] hmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return getBinByBigInteger(new BigInteger(1, hmac), 512);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A binary string as hex, one digit per four bits, keeping leading zeros.
     */
    public static String toHexString(String binaryString) {
        StringBuilder hex = new StringBuilder(new BigInteger(binaryString, 2).toString(16));
        while (hex.length() < (binaryString.length() + 3) / 4) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }
}
