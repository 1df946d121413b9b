/*
 * A mnemonic word list: getWords returns the 2048 words separated by newlines.
 */
package com.vallalor.digitalcard.util.key;

public interface WordType {
    String getWords();
}
