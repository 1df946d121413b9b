/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): hands out the
 * SecretService of an algorithm. Only SM2 keys are derived.
 */
package com.did.sdk;

import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.SecretServer;

public class SecretContext {

    public static SecretService getSecretService(EncryptionEnum encryptionEnum) {
        if (encryptionEnum == EncryptionEnum.RAY_SM2) {
            return new SecretServer();
        }
        throw new IllegalArgumentException("no secret service for " + encryptionEnum);
    }
}
