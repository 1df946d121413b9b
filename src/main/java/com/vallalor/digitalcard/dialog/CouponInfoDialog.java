/*
 * A centered popup that shows the benefit of one member card. The credential JSON stored in the
 * card is parsed when the popup is created, and the title and WebView are filled from it. The
 * WebView is released when the popup is dismissed.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.did.sdk.protocol.VerifiableCredential;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.library.xpopup.core.CenterPopupView;

import java.util.Map;

/**
 * @describe 福利券权益说明
 * The coupon's name (BenefitName) heads the dialog and its description (BenefitDesc, text or
 * HTML as issued) is rendered in the WebView below it; both are read from the credential
 * subject's content.
 */
public class CouponInfoDialog extends CenterPopupView {

    private MemberCardBean memberCardBean;
    private WebView mWebView;

    public CouponInfoDialog(@NonNull Context context, MemberCardBean memberCardBean) {
        super(context);
        this.memberCardBean = memberCardBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_coupon_info;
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

        TextView contentTv = findViewById(R.id.content_tv);
        mWebView = findViewById(R.id.wv_view);
        // Fixes the text zoom at 100% so the description's font size does not follow the system
        // font scale.
        mWebView.getSettings().setTextZoom(100);

        // The credential is parsed from the card's stored JSON each time the popup is created;
        // nothing parsed is kept in a field.
        VerifiableCredential verifiableCredential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
        Map<String, String> content = verifiableCredential.getCredentialSubject().getContent();
        contentTv.setText(getValue(content, "BenefitName"));
        // With a null base URL, the description is loaded as UTF-8 HTML that has no origin to
        // resolve relative links against, so plain text shows as-is.
        mWebView.loadDataWithBaseURL(null, getValue(content, "BenefitDesc"), "text/html", "utf-8", null);
    }

    /**
     * Returns "" for a null map or a missing key, so neither the title nor the WebView ever
     * receives null.
     */
    private String getValue(Map<String, String> content, String key) {
        String value = content == null ? null : content.get(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Releases the WebView's resources; the field still points at the destroyed view
        // afterwards.
        mWebView.destroy();
    }
}
