/*
 * Serializable reply to a DID-plus-credential authorization, tagged USER_AUTH_DID_VC so sendResp
 * and handleIntent carry it in the extra_data intent extra.
 */
package com.vallalor.digitalcard.openapi;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthDidAndVCResponse extends BaseResponse implements Serializable {

    public String did;

    public ArrayList<String> vcList;

    public String vcType;

    public String vcDate;

    @Override
    public int getType() {
        return KBConstantsAPI.USER_AUTH_DID_VC;
    }

    public String encryptCode;

    public String encryptType;
}
