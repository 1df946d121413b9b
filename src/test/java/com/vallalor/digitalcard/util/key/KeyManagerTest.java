/*
 * Exercises the KeyManager singleton, initialised once for the class. It draws mnemonic words from
 * the Chinese word list, computes a seed string from them and derives keys from that seed by path.
 * The tests check that derivation repeats exactly and that bad word lists give no seed.
 */
package com.vallalor.digitalcard.util.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class KeyManagerTest {

    @BeforeClass
    public static void init() {
        KeyManager.getInstance().init();
    }

    @Test
    public void wordsGiveTheSameSeedAndChildKeysEveryTime() {
        KeyManager km = KeyManager.getInstance();
        ArrayList<String> words = km.getMnemonic();
        List<String> list = Arrays.asList(new WordsListCN().getWords().split("\n"));
        assertEquals(12, words.size());
        assertTrue(list.containsAll(words));

        String seed = km.getSeedBin(words);
        // The seed is 512 characters long and depends only on the words, so a copy of the list
        // gives the same seed.
        assertEquals(512, seed.length());
        assertEquals(seed, km.getSeedBin(new ArrayList<>(words)));

        KeyBean child = km.getSonKey(seed, "m/0/0/0");
        KeyBean again = km.getSonKey(km.getSeedBin(words), "m/0/0/0");
        // 64 and 66 hex characters fit a 32-byte private key and a compressed public key of one
        // prefix byte plus 32 bytes.
        assertEquals(64, child.getPrivateHex().length());
        assertEquals(66, child.getPublicHex().length());
        assertEquals(child.getPrivateHex(), again.getPrivateHex());
        assertEquals(child.getPublicHex(), again.getPublicHex());
        // The derived public key must equal the one recomputed from its private key, and the
        // stored address must equal the one computed from that public key.
        assertEquals(child.getPublicHex(), KeyUtil.toHexString(km.getPublicKey(child.getPrivateHex(), 16).publicKeyBin));
        assertEquals(km.getAddress(child.getPublicHex()), child.getAddress());
        assertNotEquals(child.getPrivateHex(), km.getSonKey(seed, "m/0/1/0").getPrivateHex());
        assertNotEquals(child.getPrivateHex(), km.getMainKey(seed).getPrivateHex());
    }

    @Test
    public void wrongWordOrChecksumIsRefused() {
        KeyManager km = KeyManager.getInstance();
        ArrayList<String> words = km.getMnemonic();
        String[] list = new WordsListCN().getWords().split("\n");

        ArrayList<String> unknown = new ArrayList<>(words);
        unknown.set(3, "猫猫");
        // A word that is not in the list gives null, not an exception.
        assertNull(km.getSeedBin(unknown));

        // the last word carries the 4 checksum bits: any other last word with the same first 7 bits
        // but different checksum is refused, at least one of the 16 candidates must differ
        int last = Arrays.asList(list).indexOf(words.get(11));
        int refused = 0;
        for (int low = 0; low < 16; low++) {
            ArrayList<String> changed = new ArrayList<>(words);
            // (last & ~15) | low keeps the word index's upper bits and replaces its 4 low bits.
            // For example, index 1234 with low 5 gives 1232 | 5 = 1237, and all 16 candidates, the
            // original included, are tried.
            changed.set(11, list[(last & ~15) | low]);
            if (km.getSeedBin(changed) == null) {
                refused++;
            }
        }
        // The original word is among the candidates and still passes, so each of the other 15 must
        // be refused.
        assertEquals(15, refused);
        // Eleven words are refused too, so a wrong word count also gives null.
        assertNull(km.getSeedBin(words.subList(0, 11)));
    }
}
