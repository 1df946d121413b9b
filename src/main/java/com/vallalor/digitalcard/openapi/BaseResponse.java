/*
 * Common base for replies passed in the extra_data intent extra: errorCode and errorMsg carry the
 * result, and subclasses supply the getType routing code.
 */
package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
    public static interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_CANCEL_BY_USER = -2;
        int ERR_EMPTY_CER = -3;
    }

    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
