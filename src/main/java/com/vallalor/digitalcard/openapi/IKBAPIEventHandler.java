package com.vallalor.digitalcard.openapi;

/**
 * Receives the response DigitalPocket.handleIntent reads from a callback intent.
 */
public interface IKBAPIEventHandler {
    void onResponse(BaseResponse resp);
}
