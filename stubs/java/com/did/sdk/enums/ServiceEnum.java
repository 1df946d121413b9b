/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the service types a
 * DID document names, looked up by key.
 */
package com.did.sdk.enums;

public enum ServiceEnum {
    VERIFIABLE("0", "Verifiable");

    private final String key;
    private final String value;

    ServiceEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The service type for key, or null when no type has that key.
     */
    public static String getValueByKey(String key) {
        for (ServiceEnum item : values()) {
            if (item.key.equals(key)) {
                return item.value;
            }
        }
        return null;
    }
}
