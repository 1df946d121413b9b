/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): converts between hex
 * and the strings of '0'/'1' characters that KeyManager uses for seeds and keys (four characters
 * per hex digit, leading zeros kept), with the project's KeyUtil.
 */
package com.did.sdk.utils;

import com.vallalor.digitalcard.util.key.KeyUtil;

import java.math.BigInteger;

public class HexUtils {

    /**
     * Hex to '0'/'1' characters, e.g. "0a" gives "00001010".
     */
    public static String fromHexString(String hex) {
        return KeyUtil.getBinByBigInteger(new BigInteger(hex, 16), hex.length() * 4);
    }

    /**
     * '0'/'1' characters to hex, e.g. "00001010" gives "0a".
     */
    public static String toHexString(String bin) {
        return KeyUtil.toHexString(bin);
    }
}
