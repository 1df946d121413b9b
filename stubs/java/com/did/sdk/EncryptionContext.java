/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): hands out the
 * EncryptionStrategy of an algorithm (formats in EncryptionStrategy).
 */
package com.did.sdk;

import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.SM2EncryptionStrategy;
import com.did.sdk.impl.SM4EncryptionStrategy;

public class EncryptionContext {

    public static EncryptionStrategy getEncryptionStrategy(EncryptionEnum encryptionEnum) {
        switch (encryptionEnum) {
            case RAY_SM2:
                return new SM2EncryptionStrategy();
            case RAY_SM4:
                return new SM4EncryptionStrategy();
            default:
                throw new IllegalArgumentException("unsupported encryption: " + encryptionEnum);
        }
    }
}
