/*
 * Shows a centered popup with a text field and two buttons: reset passes the typed text to a
 * caller-supplied listener, and cancel signals the listener. The dialog never dismisses itself, so
 * closing is left to the listener, which receives the dialog instance.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 二次确认重置
 */
public class ConfirmResetDialog extends CenterPopupView {

    private OnDialogClickListener listener;
    private EditText inputEt;

    public ConfirmResetDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_confirm_reset;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        inputEt = findViewById(R.id.input_et);

        findViewById(R.id.reset_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is tapped and is not trimmed, so
                // whitespace-only input counts as non-empty and reaches the listener; only truly
                // empty input shows a toast instead.
                String text = inputEt.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (null != listener) {
                        listener.onSubmit(ConfirmResetDialog.this, text);
                    }
                } else {
                    ToastUtils.showShort("请输入内容");
                }
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel(ConfirmResetDialog.this);
                }
            }
        });
    }

    /**
     * Both callbacks receive the dialog itself so the caller can dismiss it; onSubmit's second
     * argument is the raw field text.
     */
    public interface OnDialogClickListener  {
        void onSubmit(CenterPopupView dialog, String newPassword);
        void onCancel(CenterPopupView dialog);
    }

}
