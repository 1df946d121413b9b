/*
 * Displays a coupon by loading a locally stored HTML template into a WebView. When the page asks
 * for data, it pushes a JSON payload holding the parsed credential and a freshly time-stamped,
 * hashed QR string. onCreate configures the WebView, picks the template folder from the card's
 * sort and type, and parses the credential. The page then calls back through the "h5" bridge,
 * whose calls are posted to a main-thread Handler. Message 1 rebuilds the code and calls the
 * page's setData function, and message 2 closes the dialog, whose dismissal destroys the WebView.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.hutool.crypto.SmUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CouponHtmlBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.protocol.VerifiableCredential;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @describe 优惠券
 */
public class CouponQrcodeDialog extends CenterPopupView {

    private ImageView qrCodeIv;
    private CountDownTimer timer;
    private MemberCardBean memberCardBean;
    private String holder, vcId;
    private String vcGetUrl;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private WebView mWebView;
    private CouponHtmlBean couponHtmlBean;

    public CouponQrcodeDialog(@NonNull Context context, MemberCardBean memberCardBean) {
        super(context);
        this.memberCardBean = memberCardBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_coupon_qrcode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        // Exposed to the page as window.h5. Its methods run on a WebView thread rather than the UI
        // thread, so they only post messages to mHandler.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "h5");
        mWebView.getSettings().setTextZoom(100);

        // vcType may be a comma list. The second entry is used when present, otherwise the whole
        // string, e.g. "A,B" picks "B" while "A" stays "A".
        String[] types = memberCardBean.getVcType().split(",");
        String type = "";
        if (types.length > 1) {
            type = types[1];
        } else {
            type = memberCardBean.getVcType();
        }
        // The template path is <sort dir>/<type>/content.html, loaded as a file URL, which relies
        // on the file access enabled above.
        String path = TemplateUtils.getSortDir(getContext(), memberCardBean.getSort()) + "/" + type + "/content.html";
        mWebView.loadUrl("file:///" + path);

        qrCodeIv = findViewById(R.id.qr_code_iv);
        // vcData is parsed as a JSON credential. The parsed object is stored in couponHtmlBean for
        // the page, while holder and vcGetUrl feed refreshCode.
        VerifiableCredential verifiableCredential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
        verifiableCredential.getCredentialSubject().getContent();
        holder = App.get().getCardInfo().getCurrentDID().getDid();
        vcId = verifiableCredential.getId();
        vcGetUrl = memberCardBean.getVcGetUrl();

        couponHtmlBean = new CouponHtmlBean();
        couponHtmlBean.setVcData(verifiableCredential);
    }

    /**
     * Builds the QR text as JSON-style key/value pairs without outer braces and hashes that exact
     * text with SM3. It then appends the digest as signatureValue, so the second-resolution time
     * stamp changes the signature whenever a new second is reached.
     */
    private void refreshCode() {
        String codeStr = "\"holder\":\"" + holder + "\",\"vcgeturl\":\"" + vcGetUrl + "\",\"time\":\""+ sdf.format(new Date()) + "\"";
        String signStr = SmUtil.sm3(codeStr);
        String code = codeStr + ",\"signatureValue\":\"" + signStr + "\"";

        JSONObject jo = new JSONObject();
        jo.put("holder", holder);
        jo.put("vcgeturl", vcGetUrl);
        jo.put("time", sdf.format(new Date()));
        jo.put("signatureValue", signStr);

        couponHtmlBean.setQrCodeString(code);
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void close() {
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void initData() {
            mHandler.sendEmptyMessage(1);
        }
    }

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs after the page calls initData. The payload is serialized with fastjson and
            // wrapped in JSON.stringify, so setData receives a string.
            if (msg.what == 1) {
                refreshCode();
                mWebView.evaluateJavascript("setData(JSON.stringify(" + JSON.toJSONString(couponHtmlBean) +"));", null);
            } else if (msg.what == 2) {
                dismiss();
            }

        }
    };

    @Override
    protected void onDismiss() {
        super.onDismiss();
        mWebView.destroy();
    }
}
