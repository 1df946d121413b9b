/*
 * Base class for an asymmetric algorithm. Callers store a key pair with setKey, then call sign,
 * verify, encrypt or decrypt. Each of these checks the key it needs, delegates to the matching
 * subclass method and then clears both keys. Binary results travel as ISO-8859-1 strings, whose
 * characters map one-to-one to bytes.
 */
package com.vallalor.digitalcard.util.key;

public abstract class AsymmetricEncryptionAlgorithm {
    /**
     * Read directly by subclass implementations, and set to null after every public operation
     * completes.
     */
    public String privateKey;
    public String publicKey;

    /**
     * 根据私钥获取公钥
     *
     * @param privateKey 私钥字符串
     * @param base       进制
     */
    public abstract PublicKey getPublicKey(String privateKey, int base);

    /**
     * 设置私钥、公钥   私钥：用来签名、解密  公钥：用来验签、加密
     */
    public void setKey(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    /**
     * 签名
     *
     * @param data UTF-8编码待签名字符串
     * @return 签名后字符串 ISO-8859-1解码
     */
    public String sign(String data) {
        // Each operation clears the keys when it finishes, so setKey must be called again before
        // every call.
        if (null == privateKey) {
            throw new IllegalArgumentException("请先设置privateKey");
        }
        String sign = signRealize(data);
        // Not reached if signRealize throws, so in that case the keys stay set.
        clearn();
        return sign;
    }

    protected abstract String signRealize(String data);

    /**
     * 验签
     *
     * @param content UTF-8编码验签字符串
     * @param sign    ISO-8859-1编码签名字符串
     * @return 是否通过验证签名
     */
    public boolean verify(String content, String sign) {
        // verify and encrypt check only publicKey, while sign and decrypt check only privateKey.
        if (null == publicKey) {
            throw new IllegalArgumentException("使用前请先调用setKey()函数");
        }
        boolean verify = verifyRealize(content, sign);
        clearn();
        return verify;
    }

    protected abstract boolean verifyRealize(String content, String sign);


    /**
     * 根据公钥加密数据
     *
     * @param data UTF-8数据
     * @return 加密后数据 ISO-8859-1解码
     */
    public String encrypt(String data) {
        if (null == publicKey) {
            throw new IllegalArgumentException("使用前请先调用setKey()函数");
        }
        String encrypt = encryptRealize(data);
        clearn();
        return encrypt;
    }

    protected abstract String encryptRealize(String data);

    /**
     * 根据私钥解密数据
     *
     * @param data ISO-8859-1加密数据
     * @return 解密后数据 UTF-8解码
     */
    public String decrypt(String data) {
        if (null == privateKey) {
            throw new IllegalArgumentException("使用前请先调用setKey()函数");
        }

        String decrypt = decryptRealize(data);
        clearn();
        return decrypt;
    }

    protected abstract String decryptRealize(String data);

    /**
     * Runs after each operation, so a stored key pair serves exactly one successful call.
     */
    private void clearn() {
        this.privateKey = null;
        this.publicKey = null;
    }
}
