// Bridge script injected by BridgeWebViewClient. The page calls
// WebViewJavascriptBridge.callHandler(name, data, callback); the native side answers through
// WebViewJavascriptBridge._handleResponse(callbackId, responseData). Pages that run before the
// script is injected can wait for the "WebViewJavascriptBridgeReady" document event.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var responseCallbacks = {};
    var uniqueId = 1;

    function callHandler(handlerName, data, responseCallback) {
        var callbackId = '';
        if (typeof responseCallback === 'function') {
            callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
        }
        if (data === undefined || data === null) {
            data = '';
        } else if (typeof data !== 'string') {
            data = JSON.stringify(data);
        }
        window.WebViewJavascriptBridgeNative.callHandler(handlerName, data, callbackId);
    }

    function _handleResponse(callbackId, responseData) {
        var callback = responseCallbacks[callbackId];
        if (callback) {
            delete responseCallbacks[callbackId];
            callback(responseData);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        _handleResponse: _handleResponse
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
