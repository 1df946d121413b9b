/*
 * Shows a credential as a local HTML template inside a WebView and links the page to native code.
 * setCredentialData builds the page data and loads the template file for the credential type, or a
 * bundled fallback page if that file is missing. The page calls methods on the bridge named "h5".
 * Each call posts a numbered message to mHandler on the main thread. Message 1 pushes the stored
 * data into the page by calling setData. Messages 2 to 6 pass an action name and the current card
 * to the registered listener.
 */
package com.vallalor.digitalcard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.HtmlDataBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.util.TemplateUtils;

import java.io.File;

/**
 * 凭证WebView类，实现与js交互效果
 *
 */
public class CredentialView extends WebView {
    private OnCredentialViewClickListener clickListener;
    private HtmlDataBean htmlDataBean;
    private MemberCardBean memberCardBean;
    private Context mContext;
    /**
     * Set to true when the template file is found on disk; nothing shown here sets it back to
     * false.
     */
    private boolean templateExist;

    public CredentialView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CredentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CredentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public CredentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        //设置缓存
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setTextZoom(100);
        // The page must call these methods through the global object "h5", for example
        // h5.initData().
        addJavascriptInterface(new
                JavaScriptInterface(), "h5");
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    /**
     * Stores the card and fills htmlDataBean: vcData is parsed from its JSON text, and status and
     * showType are copied. The page does not receive this data now; it gets it when it calls
     * initData. The matching template is then loaded.
     */
    public void setCredentialData(MemberCardBean data, int showType) {
        this.memberCardBean = data;
        if (data != null) {
            htmlDataBean = new HtmlDataBean();
            htmlDataBean.setVcData(JSON.parse(data.getVcData()));
            htmlDataBean.setStatus(data.getStatus());
            htmlDataBean.setShowType(showType);
            // isActive is set only for phone-number credentials: 1 when this card's vcId equals
            // the stored default phone ID, otherwise 0. For other types it is left unset.
            if (data.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                String defaultPhoneId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
                if (defaultPhoneId.equals(data.getVcId())) {
                    //如果默认
                    htmlDataBean.setIsActive(1);
                } else {
                    htmlDataBean.setIsActive(0);
                }
            }
        }
        if (memberCardBean == null) {
            this.loadUrl("file:///android_asset/no_template.html");
            return;
        }
        String vcType = "";
        // vcType may hold several values separated by commas, and only the second one picks the
        // template folder. For example, "A,B" gives "B" and "A,B,C" also gives "B", while "A"
        // stays "A".
        String[] split = memberCardBean.getVcType().split(",");
        if (split.length > 1) {
            vcType = split[1];
        } else {
            vcType = memberCardBean.getVcType();
        }

        // The template path is built from the sort directory, the vcType folder and overview.html;
        // for vcType "B" it ends in "/B/overview.html".
        String path = TemplateUtils.getSortDir(getContext(), memberCardBean.getSort()) + "/" + vcType + "/overview.html";
        if (new File(path).exists()) {
            templateExist = true;
            this.loadUrl("file:///" + path);
        } else {
            this.loadUrl("file:///android_asset/no_template.html");

        }

    }


    class JavaScriptInterface {
        /**
         * 网页需要数据，调用此方法
         */
        @JavascriptInterface
        public void initData() {
            mHandler.sendEmptyMessage(1);
        }

        /**
         * 网页实际内容区域，应用跳转事件传递
         */
        @JavascriptInterface
        public void toContent() {
            mHandler.sendEmptyMessage(6);
        }

        /**
         * 设置默认
         */
        @JavascriptInterface
        public void setDefault() {
            mHandler.sendEmptyMessage(2);
        }

        /**
         * 更新凭证
         */
        @JavascriptInterface
        public void updata() {
            mHandler.sendEmptyMessage(3);
        }

        /**
         * 立即使用，向调用者传递点击事件
         */
        @JavascriptInterface
        public void useNow() {
            mHandler.sendEmptyMessage(4);
        }

        /**
         * 前往详情
         */
        @JavascriptInterface
        public void showDescription() {
            mHandler.sendEmptyMessage(5);
        }
    }


    /**
     * Bound to the main looper because evaluateJavascript and the listener callbacks must run on
     * the UI thread. Codes: 1 initData, 2 setDefault, 3 updata, 4 useNow, 5 showDescription, 6
     * toContent. The action strings match the bridge method names.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // If the page calls initData before any card is set, the request is dropped and
                // setData is not called.
                if (memberCardBean != null) {
                    // JSON文本作为已转义的JS字符串字面量传入
                    evaluateJavascript("setData(" + JSON.toJSONString(JSON.toJSONString(htmlDataBean)) + ");", null);
                }
            } else if (msg.what == 2) {
                // Each action is dropped silently when no listener has been registered.
                if (clickListener != null) {
                    clickListener.onClick("setDefault", memberCardBean);
                }
            } else if (msg.what == 3) {
                if (clickListener != null) {
                    clickListener.onClick("updata", memberCardBean);
                }
            } else if (msg.what == 4) {
                if (clickListener != null) {
                    clickListener.onClick("useNow", memberCardBean);
                }
            } else if (msg.what == 5) {
                if (clickListener != null) {
                    clickListener.onClick("showDescription", memberCardBean);
                }
            } else if (msg.what == 6) {
                if (clickListener != null) {
                    clickListener.onClick("toContent", memberCardBean);
                }
            }
        }
    };

    public void setOnCredentialViewClickListener(OnCredentialViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * action is one of the bridge method names, and data is the card most recently passed to
     * setCredentialData.
     */
    public interface OnCredentialViewClickListener {
        void onClick(String action, MemberCardBean data);
    }


    /**
     * Page loading and navigation are left to the default behaviour; only load errors get extra
     * handling, which prints them to standard output.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        /**
         * This callback, added in API 23, carries the failing request's URL.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            System.out.println("error -----------> " + error.toString() + "     " + error.getDescription() + "   " + request.getUrl());
            super.onReceivedError(view, request, error);
        }

        /**
         * This older callback form reports errors on API levels before 23.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("error ----------->1 " + description + "   --- " + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
