/*
 * SM2 on the sm2p256v1 curve. getPublicKey multiplies the curve's base point by the private key
 * number and returns the point as binary and hex strings. The four operations build a Hutool SM2
 * object from the key strings stored by setKey on every call.
 */
package com.vallalor.digitalcard.util.key;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jcajce.provider.config.ProviderConfiguration;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;

public class SM2Algorithm extends AsymmetricEncryptionAlgorithm {

    @Override
    public PublicKey getPublicKey(String privateKey, int base) {
        // getDomainParametersFromName finds no OID in this name and looks the curve up by name.
        String name = "sm2p256v1";
        X9ECParameters x9 = getDomainParametersFromName(name, BouncyCastleProvider.CONFIGURATION);
        ECDomainParameters dp = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
        // Built only to carry the domain parameters; the null random source is never used here.
        ECKeyGenerationParameters keyGenerationParameters = new ECKeyGenerationParameters(dp, null);
        // base is the radix of privateKey, either 2 or 16 as KeyManager uses it.
        BigInteger bigInteger = new BigInteger(privateKey, base);
        ECPoint Q = new FixedPointCombMultiplier().multiply(keyGenerationParameters.getDomainParameters().getG(), bigInteger);
        PublicKey pubKey = new PublicKey();
        // The compressed point is 33 bytes starting with 0x02 or 0x03, so the BigInteger is
        // positive. toString(2) drops leading zeros: a first byte of 0x02 yields "10" instead of
        // "00000010", so six zeros are put back to reach 264 characters.
        BigInteger publicKey = new BigInteger(Q.getEncoded(true));
        pubKey.publicKeyBin = publicKey.toString(2);
        int zeroCount = 33 * 8 - pubKey.publicKeyBin.length();
        while (zeroCount > 0) {
            pubKey.publicKeyBin = "0" + pubKey.publicKeyBin;
            zeroCount--;
        }
        // The uncompressed encoding is 65 bytes starting with 0x04, and toString(16) drops that
        // leading zero, so the hex begins with "4" and is not padded.
        pubKey.publicKeyHex = new BigInteger(Q.getEncoded(false)).toString(16);
        return pubKey;
    }

    @Override
    protected String signRealize(String data) {
        SM2 sm2 = new SM2(privateKey, publicKey);
        byte[] singC = sm2.sign(data.getBytes(StandardCharsets.UTF_8));
        // ISO-8859-1 maps each byte to one char, so verifyRealize can recover the exact bytes.
        return new String(singC, StandardCharsets.ISO_8859_1);
    }

    @Override
    protected boolean verifyRealize(String content, String sign) {
        SM2 sm2 = new SM2(privateKey, publicKey);
        return sm2.verify(content.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Override
    protected String encryptRealize(String data) {
        SM2 sm2 = new SM2(privateKey, publicKey);
        byte[] encryptC = sm2.encrypt(data.getBytes(StandardCharsets.UTF_8), KeyType.PublicKey);
        return new String(encryptC, StandardCharsets.ISO_8859_1);
    }

    @Override
    protected String decryptRealize(String data) {
        SM2 sm2 = new SM2(privateKey, publicKey);
        byte[] decryptC = sm2.decrypt(data.getBytes(StandardCharsets.ISO_8859_1), KeyType.PrivateKey);
        // Returns null if Hutool returns no bytes.
        return null != decryptC ? new String(decryptC, StandardCharsets.UTF_8) : null;
    }


    /**
     * Strips anything up to the first space and treats names that start with 0, 1 or 2 as OIDs.
     * When an OID has no built-in curve, it falls back to the provider's extra curves. Returns
     * null for an empty name.
     */
    private X9ECParameters getDomainParametersFromName(String curveName, ProviderConfiguration configuration) {
        if (null == curveName || curveName.length() < 1) {
            return null;
        }

        int spacePos = curveName.indexOf(' ');
        if (spacePos > 0) {
            curveName = curveName.substring(spacePos + 1);
        }

        ASN1ObjectIdentifier oid = getOID(curveName);

        if (null == oid) {
            return ECUtil.getNamedCurveByName(curveName);
        }

        X9ECParameters x9 = ECUtil.getNamedCurveByOid(oid);
        if (null == x9 && null != configuration) {
            Map extraCurves = configuration.getAdditionalECParameters();
            x9 = (X9ECParameters) extraCurves.get(oid);
        }

        return x9;
    }

    private ASN1ObjectIdentifier getOID(String curveName) {
        char firstChar = curveName.charAt(0);
        // OID text starts with 0, 1 or 2, and a parse failure is treated as not an OID.
        if (firstChar >= '0' && firstChar <= '2') {
            try {
                return new ASN1ObjectIdentifier(curveName);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
