/*
 * Shows one member credential by loading a local HTML template into a WebView and handing the page
 * the credential data when it asks for it. init reads the serialized member from the intent, sets
 * up the toolbar, configures the WebView and registers the "h5" bridge. initData builds
 * htmlDataBean and loads the template. Bridge calls arrive off the main thread, so scan and
 * initData post message codes to mHandler, which either pushes the data into the page's setData
 * function or starts the camera scan. A scan result comes back on the event bus and opens
 * VerificationCouponActivity, and sharing sends a snapshot of the WebView through the WeChat API.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.HtmlDataBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.databinding.DcActivityWebContainerBinding;
import com.vallalor.digitalcard.dialog.ShareCouponDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.ui.card.importcard.ScanWordActivity;
import com.vallalor.digitalcard.util.PermissionDescription;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.did.sdk.protocol.VerifiableCredential;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class WebContainerActivity extends BaseActivity<DcActivityWebContainerBinding> {

    /**
     * Member read from the "member" extra; it picks the template, supplies the page data, is
     * checked before scanning and is forwarded with a scan result.
     */
    private MemberCardBean currentMember;
    private String didType;
    private HtmlDataBean htmlDataBean;

    @Override
    public void init() {
        currentMember = (MemberCardBean) getIntent().getSerializableExtra("member");

        // Stays 0 unless the member's type equals the donation certificate value, so only that
        // type gets the share icon.
        int rightIcon = 0;
        if (currentMember != null) {
            didType = currentMember.getVcType();
            //捐赠证书显示分享按钮
            if (didType.equals(LocalCredentialEnums.VC_DONATION_CERTIFICATE_TYPE.getValue())) {
                rightIcon = R.drawable.dc_icon_share;
            }
        }

        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, rightIcon, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showShareDialog();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebViewClient(new MyWebViewClient());
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mBinding.webView.getSettings().setDatabaseEnabled(true);
        mBinding.webView.getSettings().setAllowFileAccess(true);
        mBinding.webView.getSettings().setAllowContentAccess(true);
        // Exposes JavaScriptInterface to the page as window.h5.
        mBinding.webView.addJavascriptInterface(new JavaScriptInterface(), "h5");
        mBinding.webView.getSettings().setTextZoom(100);

        // Observed with this activity as lifecycle owner; the result is produced by
        // ScanWordActivity, which the scan branch of mHandler starts. An empty result shows a
        // failure toast, otherwise the code and current member go to VerificationCouponActivity.
        LiveEventBus.get("SCAN_RESULT_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showLong("识别失败！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", s);
                    bundle.putSerializable("member", currentMember);
                    startActivity(VerificationCouponActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void initData() {
        htmlDataBean = new HtmlDataBean();

        // vcData is parsed first so that it is serialized as a nested JSON object, not as a quoted
        // string, when mHandler sends the bean to the page.
        htmlDataBean.setVcData(JSON.parse(currentMember.getVcData()));
        htmlDataBean.setStatus(currentMember.getStatus());

        String path;
        // Only the second comma-separated entry is used, for example "A,B,C" gives "B", while a
        // value without a comma such as "A" is used whole.
        String[] types = currentMember.getVcType().split(",");
        String type = "";
        if (types.length > 1) {
            type = types[1];
        } else {
            type = currentMember.getVcType();
        }
        // The template lives at the sort directory, then the type folder, then content.html.
        path = TemplateUtils.getSortDir(this, currentMember.getSort()) + "/" + type + "/content.html";
        mBinding.webView.loadUrl("file:///" + path);
    }

    /**
     * Every override only calls super; setting any WebViewClient keeps navigation inside this
     * WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    /**
     * These methods run on a WebView background thread, which is why scan and initData hand their
     * work to mHandler on the main looper.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void returnHome() {
            finish();
        }

        @JavascriptInterface
        public void scan() {
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void closePage() {
            finish();
        }

        @JavascriptInterface
        public void initData() {  //h5 调用 window.h5.initData() 请求数据
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Message 1 sends htmlDataBean to the page, which needs initData to have assigned it; message
     * 2 starts the coupon scan.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //以转义后的字符串字面量传入，避免数据中的引号破坏脚本
                mBinding.webView.evaluateJavascript("setData(" + JSON.toJSONString(JSON.toJSONString(htmlDataBean)) + ");", null);
            } else if (msg.what == 2) {
                // The stored vcType must equal the credential's type list joined with commas, in
                // the same order: a type list of A and B must match "A,B" exactly.
                VerifiableCredential verifiableCredential = JSON.parseObject(currentMember.getVcData(), VerifiableCredential.class);
                if (currentMember.getVcType().equals(TextUtils.join(",", verifiableCredential.getType()))) {
                    // The scan screen opens only when deniedList is empty, with from set to
                    // verificationCoupon.
                    XXPermissions.with(activity)
                            .permission(PermissionLists.getCameraPermission())
                            .description(new PermissionDescription("申请权限“相机”", "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                                    boolean allGranted = deniedList.isEmpty();
                                    if (!allGranted) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "verificationCoupon");
                                    startActivity(ScanWordActivity.class, bundle);
                                }
                            });
                } else {
                    ToastUtils.showLong("数据错误！");
                }
            }
        }
    };

    /**
     * The WeChat item maps to 1 (chat session) and the moments item to 2 (timeline).
     */
    private void showShareDialog() {
        new XPopup.Builder(this).asCustom(new ShareCouponDialog(this, new ShareCouponDialog.OnShareDialogClickListener() {
            @Override
            public void onItemClick(View view) {
                if (view.getId() == R.id.share_wx_ll) {
                    shareToWx(1);
                } else if (view.getId() == R.id.share_pyq_ll) {
                    shareToWx(2);
                }
            }
        })).show();
    }

    private void shareToWx(int to) {
        IWXAPI api = App.get().getWXAPI();
        if (api != null) {
            // Timeline is the default, so any value other than 1 also shares to the timeline.
            int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            if (to == 1) {
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
            } else if (to == 2) {
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // The full snapshot becomes the image object, and a 150 by 150 scaled copy becomes the
            // thumbnail.
            Bitmap bmp = createBitmapByView(mBinding.webView);
            if (bmp == null) {
                return;
            }
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            // needRecycle is true, so the thumbnail bitmap is recycled once its PNG bytes are
            // taken.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;
            api.sendReq(req);
        } else {
            ToastUtils.showLong("微信API未初始化！");
        }
    }

    /**
     * The quality argument has no effect for PNG, which is lossless. The bytes are copied out
     * before the stream is closed, and a failed close is only printed.
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Appending the current time in milliseconds to the prefix, for example "img" plus the
        // time, gives each request its own transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * First tries the drawing cache and copies it, because destroyDrawingCache releases the cached
     * bitmap. If any step throws, the view is drawn onto a white ARGB_8888 bitmap of its size. If
     * the cache is null or recycled without an exception, null is returned.
     */
    private Bitmap createBitmapByView(View v) {
        Bitmap b = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(1024 * 1024);
            Bitmap b1 = v.getDrawingCache();
            if (null != b1 && !b1.isRecycled()) b = Bitmap.createBitmap(b1);
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            //绘制缓存失败时直接绘制到白底画布
            v.clearFocus();
            b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            if (null != b) {
                Canvas c = new Canvas(b);
                c.drawColor(Color.WHITE);
                v.draw(c);
                // Detaches the bitmap from the canvas once drawing is done.
                c.setBitmap(null);
            }
        }
        return b;
    }
}
