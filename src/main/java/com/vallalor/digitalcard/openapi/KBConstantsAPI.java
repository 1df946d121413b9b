/*
 * Type codes returned by getType, on which sendResp and handleIntent branch.
 */
package com.vallalor.digitalcard.openapi;

public interface KBConstantsAPI {
    int USER_AUTH_DID = 1;
    int USER_AUTH_DID_VC = 2;
    int CODE_OPEN_POCKET = 3;
    int CODE_POCKET_RETURN = 4;
    int CODE_ACCOUNT_RESET = 5;
    int CODE_SCAN_QRCODE = 6;


}
