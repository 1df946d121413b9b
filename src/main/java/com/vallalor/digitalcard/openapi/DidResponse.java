/*
 * Carries a DID back to the host, typed as the open-pocket response.
 */
package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

public class DidResponse extends BaseResponse implements Serializable {
    public String did;

    @Override
    public int getType() {
        return KBConstantsAPI.CODE_OPEN_POCKET;
    }
}
