/*
 * A centered popup that prompts the user to update a credential. Only submit reaches the listener,
 * which receives the popup and decides whether to close it. Cancel and close dismiss the popup
 * directly.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 提示更新凭证
 */
public class UpdateVcDialog extends CenterPopupView {

    /**
     * May be null; in that case the submit button does nothing and the popup stays open.
     */
    private OnDialogClickListener listener;

    public UpdateVcDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_update_vc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The popup does not dismiss itself on submit, so the listener must close it.
                    listener.onSubmit(UpdateVcDialog.this);
                }
            }
        });

        // The caller only handles submit, so cancel and close just close the dialog.
        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);
        findViewById(R.id.close_iv).setOnClickListener(cancelListener);
    }

    public interface OnDialogClickListener {
        void onSubmit(CenterPopupView dialog);
    }
}
