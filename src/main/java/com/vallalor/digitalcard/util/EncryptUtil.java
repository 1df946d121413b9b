/*
 * Decrypts SM2 ciphertext with the private key of the current DID. A fingerprint-protected
 * password is unlocked and hashed into an SM4 key. That key decrypts the stored private info,
 * which holds the mnemonic. The mnemonic gives a seed, and the seed yields the child key at the
 * path of the chosen key request. bySHA1 supplies the SM4 key for this chain, while lastName is a
 * standalone file-extension helper.
 */
package com.vallalor.digitalcard.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名加密工具类
 */
public class EncryptUtil {
    public static byte[] bySHA1(String passWord) {
        // 虽然方法名为 SHA1，实际使用 MD5 摘要（16 字节，用作 SM4 密钥）
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(passWord.getBytes(StandardCharsets.UTF_8));
        return md.digest();
    }

    /**
     * Returns the extension including its dot. For example, "a.tar.gz" gives ".gz", "README" gives
     * "", and a null file gives null.
     */
    public static String lastName(File file) {
        if (file == null) {
            return null;
        }
        String filename = file.getName();
        if (filename.lastIndexOf(".") == -1) {
            return "";
        } else {
            return filename.substring(filename.lastIndexOf("."));
        }
    }

    /**
     * 解密密文
     *
     * @param encryptData 密文
     * @param index       密钥在当前DID密钥列表中的下标
     * @return 明文
     */
    public static String decryptSm2Data(String encryptData, int index) {
        String data = "";
        //解密获取加密根密码
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // The password has to be decrypted first, because its digest is the only source of the SM4
        // key for the stored private info.
        SymmetricCrypto sm4 = SmUtil.sm4(bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // The stored ciphertext is kept as an ISO-8859-1 string, which maps each char back to one
        // byte, so the original ciphertext bytes are recovered for decryption.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());

        // index must lie within the current DID's key request list, or get throws
        // IndexOutOfBoundsException. The cast expects each element to be a CardKeyBean.
        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(index);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());

        String privateHex = keyBean.getPrivateHex();
        EncryptionStrategy sm2Encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // The derived private key in hex decrypts the ciphertext with the library's SM2 strategy,
        // and the plaintext is returned as-is.
        data = sm2Encryption.decryptionData(privateHex, encryptData);

        return data;
    }

}
