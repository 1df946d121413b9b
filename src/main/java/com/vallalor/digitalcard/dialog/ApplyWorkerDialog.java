/*
 * Centered dialog asking the user to accept an authorization agreement before submitting a worker
 * identity application. Submit is refused with a toast until the check box is ticked. Cancel and
 * submit both only notify the OnDialogClickListener, which gets the dialog and decides whether to
 * dismiss it. Tapping the agreement text opens AgreementActivity on the agreement page, passed
 * through the "url" extra.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.ui.auth.AgreementActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.CenterPopupView;

public class ApplyWorkerDialog extends CenterPopupView {
    private OnDialogClickListener listener;

    public ApplyWorkerDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_apply_worker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Captured once so the submit handler reads the check box state at click time.
        CheckBox checkBox = findViewById(R.id.check);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel(ApplyWorkerDialog.this);
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the check box ticked, the listener is never told about submit.
                if (!checkBox.isChecked()) {
                    ToastUtils.showLong("请勾选《新业态劳动者身份认证授权协议》");
                    return;
                }
                if (null != listener) {
                    listener.onSubmit(ApplyWorkerDialog.this);
                }
            }
        });

        findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                // AgreementActivity receives the page address in the "url" extra.
                intent.putExtra("url",
                        "https://agreement.example:36002/credential/certificate/NewFormsWorkersCredential/authorization_agreement.html");
                // Started from the popup's context with no result awaited, and this dialog is left
                // open.
                getContext().startActivity(intent);
            }
        });
    }



    public interface OnDialogClickListener {
        void onCancel(CenterPopupView dialog);

        void onSubmit(CenterPopupView dialog);


    }
}
