package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

/**
 * Outcome of a scanned or passed authorization code; status follows BaseResponse.ErrCode
 * (0 authorised, -1 failed, -2 cancelled by the user, -3 required credential missing).
 */
public class QrCodeResponse extends BaseResponse implements Serializable {
    public boolean flag;

    public String result;

    public int status;

    public String uuid;

    @Override
    public int getType() {
        return KBConstantsAPI.CODE_SCAN_QRCODE;
    }
}
