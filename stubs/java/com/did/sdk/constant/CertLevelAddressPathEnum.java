/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): derivation paths of the
 * per-leaf salt keys of a Merkle certificate, in KeyManager.getSonKey's path form. They use branch
 * "m/1/...", apart from the card's own keys on "m/0/<i>/0".
 */
package com.did.sdk.constant;

public enum CertLevelAddressPathEnum {
    LEAF("m/1/", "/0");

    private final String prefix;
    private final String suffix;

    CertLevelAddressPathEnum(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * The path of leaf leafIndex, e.g. 2 gives "m/1/2/0".
     */
    public static String generLevelPath(int leafIndex) {
        return LEAF.prefix + leafIndex + LEAF.suffix;
    }
}
