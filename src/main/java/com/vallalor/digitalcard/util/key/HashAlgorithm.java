/*
 * A 256-bit hash over the UTF-8 text of data, returned as hex.
 */
package com.vallalor.digitalcard.util.key;

public interface HashAlgorithm {
    String hash256(String data);
}
