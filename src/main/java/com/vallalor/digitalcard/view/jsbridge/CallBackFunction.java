package com.vallalor.digitalcard.view.jsbridge;

/**
 * Carries a handler's answer back to the page callback that asked for it.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
