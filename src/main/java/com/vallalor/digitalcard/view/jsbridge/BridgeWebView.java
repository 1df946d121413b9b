/*
 * WebView with a small JS bridge. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback); the script (asset
 * WebViewJavascriptBridge.js, injected by BridgeWebViewClient when a page has loaded) passes
 * name, data (objects as JSON text) and a callback id to the native object added here. The handler
 * registered under that name runs on the main thread, and whatever it passes to its
 * CallBackFunction is sent back with evaluateJavascript to the page's callback. A call to a name
 * with no handler is dropped.
 */
package com.vallalor.digitalcard.view.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /**
     * Script injected into every loaded page, from src/main/assets.
     */
    public static final String TO_LOAD_JS = "WebViewJavascriptBridge.js";
    /**
     * Name under which the native side is visible to the script.
     */
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        // JavaScript itself is switched on by the screen that uses the bridge.
        addJavascriptInterface(new BridgeInterface(), NATIVE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Runs the handler registered under handlerName with data. When callbackId is not empty the
     * handler's answer is delivered to the page callback with that id. Call on the main thread.
     */
    public void handleMessage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            Log.w("BridgeWebView", "no handler registered for " + handlerName);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (!TextUtils.isEmpty(callbackId)) {
                    sendResponse(callbackId, responseData);
                }
            }
        });
    }

    private void sendResponse(String callbackId, String responseData) {
        final String script = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(responseData == null ? "" : responseData) + ");";
        // evaluateJavascript must run on the main thread; handlers may answer from any thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Puts the bridge script into the current page.
     */
    public void injectBridgeJs() {
        String js = assetFile(getContext(), TO_LOAD_JS);
        if (!TextUtils.isEmpty(js)) {
            evaluateJavascript(js, null);
        }
    }

    private static String assetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("BridgeWebView", "cannot read " + name, e);
            return null;
        }
    }

    /**
     * The object the script calls. Its methods run on a WebView background thread, so the call is
     * handed to the main thread.
     */
    public class BridgeInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(handlerName, data, callbackId);
                }
            });
        }
    }
}
