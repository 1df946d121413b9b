/*
 * Derives keys from mnemonic words. getMnemonic draws random bits, appends a hash checksum and
 * maps 11-bit groups to a word list. getSeedBin reverses that, checks the checksum and stretches
 * the words into a 512-bit seed with PBKDF2. getSonKey turns a seed into a private key, mark and
 * public key and then walks a slash-separated path of child indexes, and getAddress hashes a hex
 * key string into a Base58 address. All methods read the shared Config, so init must run first;
 * keys, hashes and seeds pass between them as strings of '0' and '1' characters.
 */
package com.vallalor.digitalcard.util.key;

import cn.hutool.core.codec.Base58;

import com.blankj.utilcode.util.StringUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.BigIntegers;

public class KeyManager {
    /**
     * volatile makes the instance built inside the lock fully visible to threads that read it in
     * the unsynchronized first check.
     */
    private static volatile KeyManager INSTANCE;

    private KeyManager() {
    }

    /**
     * The instance starts with no Config, so calling anything other than init or setConfig first
     * throws NullPointerException.
     */
    public static KeyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (KeyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KeyManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Settings for word count, word list, asymmetric algorithm, hash and the two salts. Fields
     * left null get defaults in init.
     */
    public static class Config {
        private WordLength wordLength;
        private WordType wordType;
        private AsymmetricEncryptionAlgorithm algorithm;
        private HashAlgorithm hashAlgorithm;

        private String seedSalt;
        private String sonKeySalt;

        public WordLength getWordLength() {
            return wordLength;
        }

        public void setWordLength(WordLength wordLength) {
            this.wordLength = wordLength;
        }

        public WordType getWordType() {
            return wordType;
        }

        public void setWordType(WordType wordType) {
            this.wordType = wordType;
        }

        public AsymmetricEncryptionAlgorithm getAlgorithm() {
            return algorithm;
        }

        public void setAlgorithm(AsymmetricEncryptionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        public HashAlgorithm getHashAlgorithm() {
            return hashAlgorithm;
        }

        public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
            this.hashAlgorithm = hashAlgorithm;
        }

        public String getSeedSalt() {
            return seedSalt;
        }

        public void setSeedSalt(String seedSalt) {
            this.seedSalt = seedSalt;
        }

        public String getSonKeySalt() {
            return sonKeySalt;
        }

        public void setSonKeySalt(String sonKeySalt) {
            this.sonKeySalt = sonKeySalt;
        }
    }


    private Config config;

    public void init() {
        config = new Config();
        setDeaultConfig();
    }

    /**
     * The passed object itself is filled with defaults, so the caller's Config sees them too.
     */
    public void init(Config config) {
        this.config = config;
        setDeaultConfig();
    }

    /**
     * Defaults are 12 words, WordsListCN, SM2, SM3 and fixed built-in salts for the seed and for
     * child keys.
     */
    private void setDeaultConfig() {
        if (null == config.wordLength) {
            config.wordLength = WordLength.WORD_12;
        }

        if (null == config.wordType) {
            config.wordType = new WordsListCN();
        }
        if (null == config.algorithm) {
            config.algorithm = new SM2Algorithm();
        }
        if (null == config.hashAlgorithm) {
            config.hashAlgorithm = new SM3Hash();
        }
        if (null == config.seedSalt) {
            config.seedSalt = "AAAA";
        }
        if (null == config.sonKeySalt) {
            config.sonKeySalt = "BBBB";
        }
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Unlike init, this fills no defaults, so null fields stay null.
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * 根据私钥获取公钥
     *
     * @param privateKey 私钥 可以是2进制或者16进制字符串
     * @param base       字符串对应的进制 2或者16
     */
    public PublicKey getPublicKey(String privateKey, int base) {
        return config.algorithm.getPublicKey(privateKey, base);
    }

    /**
     * 获取符合规定的 商
     */
    public String getShang() {
        BigInteger shang;
        // Retries until the value is at least 1, so an all-zero draw never passes. getMnemonic
        // reads the result one character per bit, up to wordLength.length.
        do {
            shang = BigIntegers.createRandomBigInteger(config.wordLength.length, new SecureRandom());
        } while (shang.compareTo(BigIntegers.ONE) < 0);
        return KeyUtil.getBinByBigInteger(shang, config.wordLength.length);
    }

    /**
     * 获取助记词
     *
     * @return 返回一个字符串集合，该集合的内容是根据选择的语言转换来的，如中文、英文
     */
    public ArrayList<String> getMnemonic() {
        String shang = getShang();

        // The hash is taken over the UTF-8 text of the bit string, not over packed bytes; the
        // first four bits of the hash become the checksum.
        String hashHex = config.hashAlgorithm.hash256(shang);
        String hashBin = KeyUtil.getBinByBigInteger(new BigInteger(hashHex, 16), 256);

        // The 132 slots hold 12 groups of 11 bits: entropy bits from index 0, and four checksum
        // bits at fixed indexes 128 to 131.
        byte[] wordsBytes = new byte[132];
        for (int i = 0; i < config.wordLength.length; i++) {
            wordsBytes[i] = Byte.parseByte("" + shang.charAt(i));
        }

        wordsBytes[128] = Byte.parseByte("" + hashBin.charAt(0));
        wordsBytes[129] = Byte.parseByte("" + hashBin.charAt(1));
        wordsBytes[130] = Byte.parseByte("" + hashBin.charAt(2));
        wordsBytes[131] = Byte.parseByte("" + hashBin.charAt(3));
        String[] wordsList = config.wordType.getWords().split("\n");
        ArrayList<String> words = new ArrayList<>();
        // Each 11-bit group is a line index into the newline-separated word list, from 0 to 2047.
        // For example, bits 00000000101 pick index 5, the sixth line.
        for (int i = 0; i < wordsBytes.length; i += 11) {
            int index = new BigInteger("" + wordsBytes[i] + wordsBytes[i + 1] + wordsBytes[i + 2] + wordsBytes[i + 3] + wordsBytes[i + 4]
                    + wordsBytes[i + 5] + wordsBytes[i + 6] + wordsBytes[i + 7] + wordsBytes[i + 8] + wordsBytes[i + 9] + wordsBytes[i + 10], 2).intValue();
            words.add(wordsList[index]);
        }
        return words;
    }

    /**
     * Rebuilds the bit string from the words and checks the 4-bit checksum; on success it derives
     * a 512-bit seed as a binary string. Returns null if the checksum does not match or the key
     * derivation fails.
     */
    public String getSeedBin(List<String> words) {
        StringBuilder wordsPass = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            wordsPass.append(words.get(i)).append(" ");
        }

        StringBuilder shang = new StringBuilder();
        String[] list = config.wordType.getWords().split("\n");

        HashMap<String, Integer> listMap = new HashMap<>();
        for (int i = 0; i < list.length; i++) {
            listMap.put(list[i], i);
        }

        for (int i = 0; i < words.size(); i++) {
            // A word that is not in the list gives null here, and the method then returns null.
            Integer wordIndex = listMap.get(words.get(i));
            if (wordIndex == null) {
                return null;
            }
            String index = new BigInteger(wordIndex.toString()).toString(2);
            // Left-pads each index to 11 bits, so index 5 becomes 00000000101.
            int indexLength = 11 - index.length();
            while (indexLength > 0) {
                shang.append("0");
                indexLength--;
            }
            shang.append(index);
        }
        // Fewer than 12 words leave under 132 bits, and the method then returns null.
        if (shang.length() < 132) {
            return null;
        }
        String hashHex = config.hashAlgorithm.hash256(shang.substring(0, config.wordLength.length));
        String hashBin = KeyUtil.getBinByBigInteger(new BigInteger(hashHex, 16), 256);

        if (hashBin.substring(0, 4).equals(shang.substring(128, 132))) {
            try {
                // The password is the words joined by single spaces. PBKDF2 with HMAC-SHA512 runs
                // 2048 iterations with the configured seed salt and yields 512 bits.
                PBEKeySpec spec = new PBEKeySpec(wordsPass.toString().trim().toCharArray(),
                        config.seedSalt.getBytes(StandardCharsets.UTF_8), 2048, 512);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
                BigInteger seedBin = new BigInteger(ByteUtils.toHexString(skf.generateSecret(spec).getEncoded()), 16);
                return KeyUtil.getBinByBigInteger(seedBin, 512);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The path "/" makes getSonKey return the master key without any child steps.
     */
    public KeyBean getMainKey(String rootSeed) {
        return getSonKey(rootSeed, "/");
    }

    /**
     * Returns null for an empty seed or path. The seed goes through KeyUtil.HmacSha512 with the
     * child salt; the first 256 characters of the result become the private key bits and the next
     * 256 the mark.
     */
    public KeyBean getSonKey(String rootSeed, String path) {
        if (StringUtils.isEmpty(rootSeed) || StringUtils.isEmpty(path)) {
            return null;
        }
        String[] paths = path.split("/");
        String seed = KeyUtil.HmacSha512(rootSeed, config.sonKeySalt);

        KeyBean keyBean = new KeyBean();
        keyBean.setPath(path);
        keyBean.setPrivateBin(seed.substring(0, 256));
        keyBean.setPrivateHex(KeyUtil.toHexString(keyBean.getPrivateBin()));
        keyBean.setMarkBin(seed.substring(256, 512));
        keyBean.setMarkHex(KeyUtil.toHexString(keyBean.getMarkBin()));
        PublicKey publicKey = getPublicKey(keyBean.getPrivateBin(), 2);
        keyBean.setPublicBin(publicKey.publicKeyBin);
        keyBean.setPublicHex(KeyUtil.toHexString(publicKey.publicKeyBin));
        // The address is computed from the public-key hex string.
        keyBean.setAddress(getAddress(keyBean.getPublicHex()));
        if (path.equals("/")){
            return keyBean;
        }

        String pubKey = keyBean.getPublicBin();
        String mark = keyBean.getMarkBin();
        String index = "";
        String tempSeed = "";
        String sonSeed = "";
        // Starts at 1 because the leading '/' leaves paths[0] empty: "/0/1" splits into ["", "0",
        // "1"]. Each step uses only the parent's public key and mark, never its private key.
        for (int i = 1; i < paths.length; i++) {
            // A segment that is not a decimal number throws NumberFormatException; one that needs
            // more than 32 bits is kept at full length without padding.
            index = new BigInteger(paths[i]).toString(2);
            int indexLength = 32 - index.length();

            while (indexLength > 0) {
                index = "0" + index;
                indexLength--;
            }

            // 264 public-key bits, 256 mark bits and 32 index bits make 552 characters, hashed to
            // produce the child.
            tempSeed = pubKey + mark + index;
            sonSeed = KeyUtil.HmacSha512(tempSeed, config.sonKeySalt);

            pubKey = getPublicKey(sonSeed.substring(0, 256), 2).publicKeyBin;
            mark = sonSeed.substring(256);
        }
        // The bean is overwritten with the last child's values; path keeps the requested string.
        keyBean.setPrivateBin(sonSeed.substring(0, 256));
        keyBean.setPrivateHex(KeyUtil.toHexString(keyBean.getPrivateBin()));
        keyBean.setMarkBin(sonSeed.substring(256, 512));
        keyBean.setMarkHex(KeyUtil.toHexString(keyBean.getMarkBin()));
        publicKey = getPublicKey(keyBean.getPrivateBin(), 2);
        keyBean.setPublicBin(publicKey.publicKeyBin);
        keyBean.setPublicHex(KeyUtil.toHexString(publicKey.publicKeyBin));
        keyBean.setAddress(getAddress(keyBean.getPublicHex()));

        return keyBean;
    }


    /**
     * Works on the text of the given hex string. It applies SM3, then RIPEMD-160 over the hex text
     * of that digest, then a checksum of SM3 applied twice to hex text, keeping 8 hex digits. The
     * 40-digit RIPEMD-160 hex plus those 8 digits, 48 characters in all, is Base58-encoded as
     * UTF-8 bytes.
     */
    public String getAddress(String publickHexKey) {
        byte[] pubKey = publickHexKey.getBytes(StandardCharsets.UTF_8);
        SM3Digest sm3Digest = new SM3Digest();
        sm3Digest.update(pubKey, 0, pubKey.length);
        byte[] digest = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(digest, 0);
        // The signed BigInteger turns a digest whose first bit is 1 into text with a leading '-',
        // and it drops leading zero digits.
        digest = new BigInteger(digest).toString(16).getBytes(StandardCharsets.UTF_8);
        RIPEMD160Digest ripemd160Digest = new RIPEMD160Digest();
        ripemd160Digest.update(digest, 0, digest.length);
        byte[] ripemdBytes = new byte[ripemd160Digest.getDigestSize()];
        ripemd160Digest.doFinal(ripemdBytes, 0);
        String bStr = ByteUtils.toHexString(ripemdBytes);
        ripemdBytes = bStr.getBytes(StandardCharsets.UTF_8);
        // Reusing sm3Digest works because doFinal resets it.
        sm3Digest.update(ripemdBytes, 0, ripemdBytes.length);
        byte[] bTemp = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(bTemp, 0);
        bTemp = ByteUtils.toHexString(bTemp).getBytes(StandardCharsets.UTF_8);
        sm3Digest.update(bTemp, 0, bTemp.length);
        byte[] checksum = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(checksum, 0);

        String payload = bStr + ByteUtils.toHexString(checksum).substring(0, 8);
        return Base58.encode(payload.getBytes(StandardCharsets.UTF_8));
    }

}
