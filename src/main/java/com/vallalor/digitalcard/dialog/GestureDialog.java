/*
 * Bottom popup that checks a drawn unlock pattern with PatternHelper. Once the helper reports
 * finished, it hands the caller either a password decrypted from stored settings or null. Each
 * completed drawing is validated, and its result is shown on the lock view and as a toast. The
 * finish decision waits for the view's clear event. A reset link opens the phone-check screen and
 * closes the dialog.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.ui.main.login.CheckPhoneActivity;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.PatternHelper;
import com.vallalor.library.patternlocker.OnPatternChangeListener;
import com.vallalor.library.patternlocker.PatternLockerView;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.BottomPopupView;

import java.util.List;

public class GestureDialog extends BottomPopupView {

    private PatternHelper patternHelper;
    private OnDialogClickListener listener;
    private PatternLockerView patternLockerView;

    public GestureDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_gesture;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        patternLockerView = findViewById(R.id.pattern_lock_view);
        findViewById(R.id.reset_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CheckPhoneActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NonNull PatternLockerView patternLockerView) {

            }

            @Override
            public void onChange(@NonNull PatternLockerView patternLockerView, @NonNull List<Integer> hitList) {

            }

            @Override
            public void onComplete(@NonNull PatternLockerView patternLockerView, @NonNull List<Integer> hitList) {
                // The negated result is passed, so updateStatus gets true when the pattern failed.
                boolean isOk = isPatternOk(hitList);
                patternLockerView.updateStatus(!isOk);
                updateMsg();
            }

            @Override
            public void onClear(@NonNull PatternLockerView patternLockerView) {
                // The finish check runs only when the view clears the drawing, after onComplete
                // has already validated it.
                finishIfNeeded();
            }
        });
        patternHelper = new PatternHelper();
    }

    /**
     * validateForChecking updates the helper's state, and isOk then reads that result, so the two
     * calls must stay in this order.
     */
    private boolean isPatternOk(List<Integer> hitList) {
        patternHelper.validateForChecking(hitList);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        ToastUtils.showLong(patternHelper.getMessage());
    }

    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            if (patternHelper.isOk()) {
                if (null != listener) {
                    // On success the password does not come from the pattern. It is read encrypted
                    // from MMKV under CARD_ENCRYPT_PWD and decrypted through FingerPrintUtil.
                    String encryptPwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                    String pwd = FingerPrintUtil.getInstance().decrypt(encryptPwd);
                    listener.onSubmit(this, pwd);
                }
            } else {
                // A finished but failed check reports null, so callers must treat null as
                // rejection. The dialog closes in both cases.
                if (null != listener) {
                    listener.onSubmit(this, null);
                }
            }
            dismiss();
        }
    }

    /**
     * A concrete class with an empty onSubmit, which callers override.
     */
    public static class OnDialogClickListener {
        public void onSubmit(BottomPopupView dialog, String pattern) {
        }
    }
}
