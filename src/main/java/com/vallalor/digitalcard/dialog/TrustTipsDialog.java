/*
 * Centered tip popup whose single next button forwards the tap to the listener. The dialog does
 * not close itself.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 信任关系提示
 */
public class TrustTipsDialog extends CenterPopupView {

    private OnDialogClickListener listener;

    public TrustTipsDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_trust_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing.
                if (null != listener) {
                    listener.onSubmit(TrustTipsDialog.this);
                }
            }
        });
    }

    /**
     * Each callback receives the dialog so the caller can dismiss it.
     */
    public interface OnDialogClickListener  {
        void onSubmit(CenterPopupView dialog);
        void onCancel(CenterPopupView dialog);
    }
}
