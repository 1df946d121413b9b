/*
 * A centered popup with a reset warning that routes its two buttons to a listener. The popup does
 * not close itself; the listener receives it and must dismiss it. A null listener makes both
 * buttons inert.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 重置提示
 */
public class ResetTipsDialog extends CenterPopupView {

    /**
     * May be null; each click checks it before calling.
     */
    private OnDialogClickListener listener;

    public ResetTipsDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_reset_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The popup itself is passed so the caller can dismiss it and continue with
                    // the reset.
                    listener.onSubmit(ResetTipsDialog.this);
                }
            }
        });

        // Only the cancel button is wired here, so any other control in the layout has no action
        // from this class.
        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel(ResetTipsDialog.this);
                }
            }
        });
    }

    public interface OnDialogClickListener {
        void onCancel(CenterPopupView dialog);

        void onSubmit(CenterPopupView dialog);
    }
}
