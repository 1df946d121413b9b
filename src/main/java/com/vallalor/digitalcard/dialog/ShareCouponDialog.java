/*
 * Bottom popup offering two share targets. Tapping either one closes the dialog and forwards the
 * tapped view to the listener, which can tell the targets apart by view id. The close icon only
 * dismisses.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.BottomPopupView;

/**
 * @describe 分享优惠券
 */
public class ShareCouponDialog extends BottomPopupView {

    private OnShareDialogClickListener listener;

    public ShareCouponDialog(@NonNull Context context, OnShareDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_coupon_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.share_wx_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal is requested before the callback, so the listener runs while the popup
                // is already closing.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(view);
                }
            }
        });

        findViewById(R.id.share_pyq_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(view);
                }
            }
        });

    }

    /**
     * Receives the clicked view itself, so callers distinguish share_wx_ll from share_pyq_ll by
     * its id.
     */
    public interface OnShareDialogClickListener {
        void onItemClick(View view);
    }
}
