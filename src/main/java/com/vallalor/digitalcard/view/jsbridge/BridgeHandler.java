package com.vallalor.digitalcard.view.jsbridge;

/**
 * Native handler a page calls by name through WebViewJavascriptBridge.callHandler; the answer goes
 * back to the page's callback through function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
