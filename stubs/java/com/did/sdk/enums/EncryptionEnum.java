/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the algorithms a
 * strategy is chosen by. getType() is the algorithm name written into proofs and key entries.
 */
package com.did.sdk.enums;

public enum EncryptionEnum {
    RAY_SM2("SM2"),
    RAY_SM4("SM4");

    private final String type;

    EncryptionEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
