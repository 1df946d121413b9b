/*
 * Privacy settings screen that turns fingerprint and gesture unlock on and off and links to
 * password, mnemonic and DID screens. The persisted flags "IS_FINGER_PRINT" and "IS_GESTURE_PWD"
 * are the source of truth. Each switch reads its flag on click, changes it only after the matching
 * verification or confirmation succeeds, and then redraws its icon to match. Enabling a gesture
 * with none saved goes through GesturePasswordActivity, and onActivityResult sets the flag.
 * onResume shows the change-gesture row only while a gesture key is stored.
 */
package com.vallalor.digitalcard.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityPrivacyBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * 隐私管理
 */
public class PrivacyActivity extends BaseActivity<DcActivityPrivacyBinding> {

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");


        mBinding.wordLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(WordVideoActivity.class);
            }
        });

        mBinding.fixPassword.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(FixPasswordActivity.class);
            }
        });

        mBinding.didLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(MineDidActivity.class);
            }
        });

        mBinding.fingerprintSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The current state comes from storage, not from the icon, so the icon is purely a
                // reflection of the flag.
                boolean isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
                // Only enabling needs a usable fingerprint; turning it off is allowed even if the
                // sensor is no longer available.
                if (!isFinger && !FingerPrintUtil.getInstance().isEnable(activity)) {
                    ToastUtils.showLong("指纹不可用，请在系统设置中录入指纹！");
                    return;
                }

                if (!isFinger) {
                    // The flag is set only after a successful fingerprint check; onFail is empty,
                    // so a failed or cancelled check leaves both the flag and the icon unchanged.
                    // The pwd argument is not used.
                    FingerPrintUtil.getInstance().fingerLogin(activity, new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String pwd) {
                            MMKVUtil.get().setBoolean("IS_FINGER_PRINT", !isFinger);
                            setFingerprintCheck(!isFinger);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    // Turning fingerprint off needs only a confirmation in the modal dialog, not a
                    // fingerprint check.
                    showCloseFingerDialog();
                }

            }
        });

        mBinding.gestureSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
                if (!isGesture) {
                    String gestureStr = MMKVUtil.get().getString("gesture_key");
                    // With no saved gesture, enabling means creating one first; request code 1000
                    // is what onActivityResult checks before switching the flag on.
                    if (TextUtils.isEmpty(gestureStr)) {
                        Intent intent = new Intent(activity, GesturePasswordActivity.class);
                        startActivityForResult(intent, 1000);
                        return;
                    }
                    MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
                    setGestureCheck(true);
                    return;
                }
                if (isGesture) {
                    // Disabling requires verifying the current gesture first.
                    FingerPrintUtil.getInstance().showGestureDialog(activity, new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String pwd) {
                            MMKVUtil.get().setBoolean("IS_GESTURE_PWD", !isGesture);
                            setGestureCheck(!isGesture);
                            // The saved gesture is wiped along with the flag, so the next enable
                            // goes through gesture creation again.
                            MMKVUtil.get().setString("gesture_key", "");
                            // Hiding the row here matches what onResume would compute now that the
                            // key is empty.
                            mBinding.changeGestureLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            }
        });


        mBinding.changeGestureLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(GesturePasswordActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        // Icons start from the persisted flags, so the screen reflects settings changed elsewhere.
        boolean isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
        setFingerprintCheck(isFinger);

        boolean isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
        setGestureCheck(isGesture);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after GesturePasswordActivity. The
        // change row therefore tracks whether a gesture key now exists.
        String gestureStr = MMKVUtil.get().getString("gesture_key");
        if (TextUtils.isEmpty(gestureStr)) {
            mBinding.changeGestureLl.setVisibility(View.GONE);
        } else {
            mBinding.changeGestureLl.setVisibility(View.VISIBLE);
        }
    }

    //指纹同步
    private void setFingerprintCheck(boolean isCheck) {
        if (isCheck) {
            mBinding.fingerprintSwitch.setImageResource(R.drawable.dc_fingerprint_check_s);
        } else {
            mBinding.fingerprintSwitch.setImageResource(R.drawable.dc_fingerprint_check_n);
        }
    }

    //手势同步
    private void setGestureCheck(boolean isCheck) {
        if (isCheck) {
            mBinding.gestureSwitch.setImageResource(R.drawable.dc_fingerprint_check_s);
        } else {
            mBinding.gestureSwitch.setImageResource(R.drawable.dc_fingerprint_check_n);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the gesture creation screen enables the gesture; any other
        // result leaves the flag off.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
            setGestureCheck(true);
        }
    }

    //关闭指纹提示弹窗
    private void showCloseFingerDialog() {
        // Only onSubmit changes the setting; cancel just closes the dialog.
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否关闭？", "确定", "取消", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
                setFingerprintCheck(false);
            }
        });

        // Outside taps and the back key cannot dismiss the dialog, so the user must choose one of
        // its two buttons.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog).show();
    }


}
