/*
 * Bottom popup that collects a four-character password and passes it to the listener. A reset link
 * opens the phone-check screen and closes the dialog. Submitting leaves the dialog open, so the
 * caller decides when to dismiss it.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.ui.main.login.CheckPhoneActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.BottomPopupView;

/**
 * @describe 密码输入
 */
public class PasswordDialog extends BottomPopupView {

    private AppCompatEditText pass;
    private OnDialogClickListener listener;

    public PasswordDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_password;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pass = findViewById(R.id.pass);
        findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing, not even validation or a toast.
                if (null != listener) {
                    // Input is trimmed before the checks, so surrounding spaces neither count
                    // toward the length nor reach the listener.
                    String passStr = pass.getText().toString().trim();
                    if (TextUtils.isEmpty(passStr)) {
                        ToastUtils.showLong("请输入密码！");
                        return;
                    }
                    // Exactly four characters are required: "123" or "12345" show a length toast,
                    // while "1234" is submitted.
                    if (passStr.length() != 4) {
                        ToastUtils.showLong("请输入正确的密码长度！");
                        return;
                    }
                    listener.onSubmit(PasswordDialog.this, passStr);
                }
            }
        });

        findViewById(R.id.reset_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CheckPhoneActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * A concrete class with an empty onSubmit for callers to override.
     */
    public static class OnDialogClickListener {
        public void onSubmit(BottomPopupView dialog, String pass) {}
    }
}
