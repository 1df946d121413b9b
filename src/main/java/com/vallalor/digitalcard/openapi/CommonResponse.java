package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

/**
 * A response that carries only its type (CODE_POCKET_RETURN, CODE_ACCOUNT_RESET) and the error fields.
 */
public class CommonResponse extends BaseResponse implements Serializable {
    private final int type;

    public CommonResponse(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
