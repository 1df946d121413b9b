/*
 * Centered confirmation dialog with an image, a title, content, a submit button and an optional
 * cancel button. The four constructors differ only in whether they set a content gravity and a
 * cancel label. onCreate writes these values into the layout, and getPopupHeight sizes the popup
 * from the height given in the constructor. Both buttons only forward to the listener, which
 * receives the dialog and is responsible for dismissing it.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.library.xpopup.core.CenterPopupView;

public class CommonDialog extends CenterPopupView {
    private OnDialogClickListener listener;
    private String title;
    private String content;
    private String submitStr;
    private String cancelStr;
    private int img;
    /**
     * Left at 0 by the constructors that take no gravity, which keeps the layout's own gravity.
     */
    private int contentGravity;

    /**
     * Holds the value after AutoSizeUtils.dp2px, so callers pass the dp height and getPopupHeight
     * returns the converted size.
     */
    private int height;

    public CommonDialog(@NonNull Context context, int img, String title, String content, String submitStr, String cancelStr, int height, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.cancelStr = cancelStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, height);
    }


    public CommonDialog(@NonNull Context context, int img, String title, String content, int gravity, String submitStr, String cancelStr, int height, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.cancelStr = cancelStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, height);
        this.contentGravity = gravity;
    }

    /**
     * Without a cancel label, cancelStr stays null and onCreate hides the cancel button.
     */
    public CommonDialog(@NonNull Context context, int img, String title, String content, String submitStr, int height, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, height);
    }

    public CommonDialog(@NonNull Context context, int img, String title, String content, int gravity, String submitStr, int height, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, height);
        this.contentGravity = gravity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((AppCompatImageView) findViewById(R.id.img)).setImageResource(img);
        ((AppCompatTextView) findViewById(R.id.title)).setText(title);
        AppCompatTextView contentTv = findViewById(R.id.content);
        // Only positive values are applied; Android gravity constants such as Gravity.CENTER (17)
        // are positive, while 0 means no gravity was given.
        if (contentGravity > 0) {
            contentTv.setGravity(contentGravity);
        }
        contentTv.setText(content);
        if (null == cancelStr) {
            findViewById(R.id.cancel).setVisibility(GONE);
        } else {
            findViewById(R.id.cancel).setVisibility(VISIBLE);
            ((AppCompatTextView) findViewById(R.id.cancel_tv)).setText(cancelStr);
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCancel(CommonDialog.this);
                    }
                }
            });
        }


        ((AppCompatTextView) findViewById(R.id.submit_tv)).setText(submitStr);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSubmit(CommonDialog.this);
                }
            }
        });
    }

    @Override
    protected int getPopupHeight() {
        // Overrides the popup base class's height with the converted value from the constructor.
        return height;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need; one-button dialogs never fire onCancel.
     */
    public static class OnDialogClickListener {
        public void onSubmit(CenterPopupView dialog) {
        }

        public void onCancel(CenterPopupView dialog) {
        }
    }
}
