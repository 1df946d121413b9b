package com.vallalor.digitalcard.openapi;

/**
 * Given by the host to DigitalPocket.init; pushPhone hands it the DID and phone number with the
 * SM2 signature of {"did","mobile"} and the id of the key that signed (both null if signing failed).
 */
public interface KbPushAppNeedInfo {
    void onPushPhone(String did, String phone, String signature, String keyId);
}
