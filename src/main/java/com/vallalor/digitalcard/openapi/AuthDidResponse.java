/*
 * Serializable reply to a DID-only authorization, tagged USER_AUTH_DID so it is routed through
 * intent extras.
 */
package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

public class AuthDidResponse extends BaseResponse implements Serializable {
    public String did;

    @Override
    public int getType() {
        return KBConstantsAPI.USER_AUTH_DID;
    }

    public String encryptCode;

    public String encryptType;

}
