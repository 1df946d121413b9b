/*
 * A public key as the algorithms return it: publicKeyBin is the compressed point as a string of
 * 264 '0'/'1' characters, publicKeyHex the uncompressed point in hex.
 */
package com.vallalor.digitalcard.util.key;

public class PublicKey {
    public String publicKeyBin;
    public String publicKeyHex;
}
