/*
 * Shows a web page in a WebView whose JavaScript bridge lets the page ask the app to run a card
 * authorization and then returns the result to the page. The page's "h5CallApp" message is parsed
 * into HtmlToAppDataBean, and the "toOpenKbAuthGetAuthInfo" type starts Utils.vcAuthWithCallback,
 * naming this activity's class. Intents reaching the activity, at init and in onNewIntent, go to
 * DigitalPocket.handleIntent with this activity as the event handler. onResponse turns a
 * successful type 6 response into a code/msg JSON string for the page, using the bridge callback
 * that the handler stored.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.HtmlToAppDataBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.databinding.DcActivityWebContainerBinding;
import com.vallalor.digitalcard.openapi.BaseResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.IKBAPIEventHandler;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.view.jsbridge.BridgeHandler;
import com.vallalor.digitalcard.view.jsbridge.BridgeWebView;
import com.vallalor.digitalcard.view.jsbridge.BridgeWebViewClient;
import com.vallalor.digitalcard.view.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class MyWebViewActivity extends BaseActivity<DcActivityWebContainerBinding> implements IKBAPIEventHandler {
    private String url;
    /**
     * Holds the callback from the latest bridge call; each new call replaces it, so onResponse
     * answers only the most recent one.
     */
    private CallBackFunction callBackFunction;
    /**
     * Card read from the "vcData" extra; when it is null, the authorization never passes a card
     * id.
     */
    private MemberCardBean memberCardBean;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebChromeClient(new WebChromeClient());
        mBinding.webView.setWebViewClient(new MyWebViewClient(mBinding.webView));
        //设置自适应屏幕，两者合用
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mBinding.webView.getSettings().setDomStorageEnabled(true);//   开启 DOM storage API 功能
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存
        mBinding.webView.getSettings().setDatabaseEnabled(true);   //    开启 database storage API 功能
        mBinding.webView.getSettings().setAllowFileAccess(true);
        mBinding.webView.getSettings().setAllowContentAccess(true); // 设置内容访问权限
        mBinding.webView.getSettings().setTextZoom(100);// 设置文本的缩放倍数
        // Handles every message the page sends as "h5CallApp"; types other than
        // "toOpenKbAuthGetAuthInfo" do nothing.
        mBinding.webView.registerHandler("h5CallApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Kept so that onResponse can reply later, after the authorization has run outside
                // this call.
                MyWebViewActivity.this.callBackFunction = callBackFunction;
                HtmlToAppDataBean htmlToAppDataBean = JSON.parseObject(data, HtmlToAppDataBean.class);
                if (htmlToAppDataBean.getType().equals("toOpenKbAuthGetAuthInfo")) {
                    // The card id is passed only when the auth code contains the second
                    // comma-separated part of the card's vcType; for vcType "A,B" and auth code
                    // "xBy", "B" matches and getVcId() is added.
                    if( memberCardBean!=null && htmlToAppDataBean.getAuthCode().contains( memberCardBean.getVcType().split(",")[1])) {
                                Utils.vcAuthWithCallback(activity, htmlToAppDataBean.getAuthCode(), MyWebViewActivity.class.getName(), memberCardBean.getVcId());
                            }
                    else {
                        Utils.vcAuthWithCallback(activity, htmlToAppDataBean.getAuthCode(), MyWebViewActivity.class.getName());
                    }
                }
            }
        });
        // The launching intent gets the same handling as later ones in onNewIntent, with this
        // activity passed as the event handler.
        DigitalPocket.instance().handleIntent(getIntent(), this);
    }

    @Override
    public void initData() {
        // The page address and the optional card come only from the launching intent; later
        // intents in onNewIntent do not change or reload them.
        url = getIntent().getStringExtra("url");
        memberCardBean = (MemberCardBean) getIntent().getSerializableExtra("vcData");
        mBinding.webView.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DigitalPocket.instance().handleIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only successful responses are handled; with a nonzero errorCode nothing is sent back and
        // the page's callback stays unanswered.
        if (baseResponse.errorCode == 0) {
            switch (baseResponse.getType()) {
                // QR code result
                case 6:
                    // Type 6 is cast to QrCodeResponse, and its status becomes the "code" string,
                    // so status 1 gives {"code":"1","msg":...}.
                    QrCodeResponse qrCodeResponse = (QrCodeResponse) baseResponse;
                    Map<String, String> appDataMap = new HashMap<>();
                    appDataMap.put("code", qrCodeResponse.status + "");
                    appDataMap.put("msg", qrCodeResponse.errorMsg);
                    // Null when no bridge call has arrived yet, and the result is then dropped.
                    if (callBackFunction != null)
                        callBackFunction.onCallBack(JSON.toJSONString(appDataMap));
                    break;
            }
        }
    }


    /**
     * Adds nothing to BridgeWebViewClient; its constructor only binds the bridge client to the
     * given WebView.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }
}
