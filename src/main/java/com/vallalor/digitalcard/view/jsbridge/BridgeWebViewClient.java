package com.vallalor.digitalcard.view.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for a BridgeWebView: once a page has loaded it injects the bridge script, so the
 * page can reach the handlers registered on the view. Subclasses that override onPageFinished
 * must call super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridgeJs();
    }
}
