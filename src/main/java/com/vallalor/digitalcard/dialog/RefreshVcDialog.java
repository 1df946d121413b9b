/*
 * A centered popup that asks whether to refresh a credential. The popup never dismisses itself:
 * every button hands the popup to the listener, which must close it. With a null listener the
 * buttons do nothing.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 更新凭证
 */
public class RefreshVcDialog extends CenterPopupView {

    /**
     * May be null; the click handlers check it on every click.
     */
    private OnDialogClickListener listener;

    public RefreshVcDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_refresh_vc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The popup itself is passed so the caller can dismiss it after starting or
                    // declining the refresh.
                    listener.onSubmit(RefreshVcDialog.this);
                }
            }
        });

        // Closing and cancelling both go to onCancel.
        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel(RefreshVcDialog.this);
                }
            }
        };
        // The cancel button and the close icon share one listener, so the caller cannot tell them
        // apart.
        findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);
        findViewById(R.id.close_iv).setOnClickListener(cancelListener);
    }

    public interface OnDialogClickListener {
        void onCancel(CenterPopupView dialog);

        void onSubmit(CenterPopupView dialog);
    }
}
