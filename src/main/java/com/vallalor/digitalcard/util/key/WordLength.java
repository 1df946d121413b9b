/*
 * Number of entropy bits behind a mnemonic: 128 bits and a 4-bit checksum make 12 words.
 */
package com.vallalor.digitalcard.util.key;

public enum WordLength {
    WORD_12(128);

    public final int length;

    WordLength(int length) {
        this.length = length;
    }
}
