/*
 * Runs the unlock screen for the wallet. On start it either lets the user straight through or
 * prompts for fingerprint or gesture verification. Every successful path (biometric, gesture,
 * password-reset event, trust dialog) ends in loginSuccess, which clears the failure counter and
 * picks the next screen from the "from" extra. Gesture failures are stored in MMKV with the time
 * of the last failure, and isLoginLocked turns that pair into a lockout that grows with the count;
 * showLock displays it as a countdown and blocks further gesture attempts meanwhile. A reset flow
 * behind two confirmation dialogs wipes the stored card, credential, trust and authorization state
 * and restarts at card import or creation.
 */
package com.vallalor.digitalcard.ui.main.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityLoginBinding;
import com.vallalor.digitalcard.dialog.ConfirmResetDialog;
import com.vallalor.digitalcard.dialog.ResetTipsDialog;
import com.vallalor.digitalcard.dialog.TrustTipsDialog;
import com.vallalor.digitalcard.openapi.CommonResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.ui.auth.AuthorizationActivity;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.view.fingerprint.FingerprintCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BasePopupView;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.vallalor.library.xpopup.interfaces.XPopupCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Gets mBinding and the activity field used in the listeners from BaseActivity; init wires the
 * views and initData decides whether verification is needed.
 */
public class LoginActivity extends BaseActivity<DcActivityLoginBinding> {

    /**
     * Launch source, read from the "from" intent extra in initData; loginSuccess matches it
     * against fixed values to choose the next screen.
     */
    private String from;
    private boolean isFinger;
    private boolean isGesture;
    private boolean isShowPwd = false;
    /**
     * In-memory copy of the persisted LOGIN_FAIL_COUNT. It is loaded in initData only when
     * verification is required, raised on each gesture failure and zeroed by loginSuccess.
     */
    private int loginFailCount;
    /**
     * Only one lockout countdown exists at a time; showLock cancels the previous one and onDestroy
     * cancels the last one.
     */
    private CountDownTimer timer;
    /**
     * True while a lockout countdown runs; only the gesture button checks it, so fingerprint login
     * stays available during a lockout.
     */
    private boolean isLockLogin = false;

    @Override
    public void init() {
        ImmersionBar.with(this).titleBarMarginTop(mBinding.backIv).init();
        mBinding.resetTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reset takes two steps: this warning dialog's submit only opens showConfirmReset,
                // and nothing is cleared until the confirmation word is typed there. The popup
                // width is the screen width minus 40dp converted to pixels.
                new XPopup.Builder(LoginActivity.this)
                        .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(LoginActivity.this, 40))
                        .asCustom(new ResetTipsDialog(LoginActivity.this, new ResetTipsDialog.OnDialogClickListener() {
                            @Override
                            public void onCancel(CenterPopupView popup) {
                                popup.dismiss();
                            }

                            @Override
                            public void onSubmit(CenterPopupView popup) {
                                popup.dismiss();
                                showConfirmReset();
                            }

                        }))
                        .show();
            }
        });
        mBinding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.resetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CheckPhoneActivity.class);
            }
        });

        // Fingerprint attempts go through FingerPrintUtil.fingerLogin; a failure only shows a
        // toast and never changes the failure counter or the lockout.
        mBinding.fingerTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FingerPrintUtil.getInstance().fingerLogin(activity, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String pwd) {
                        loginSuccess();
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLong("登录失败，请通过忘记密码登录");
                    }
                });
            }
        });
        mBinding.gestureTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Refuses the gesture prompt while a countdown from showLock is running.
                if (isLockLogin) {
                    ToastUtils.showLong("请通过忘记密码登录");
                    return;
                }
                // An empty gesture_key means no gesture is set (reset also writes it as empty), so
                // the prompt is skipped.
                String gesturePwd = MMKVUtil.get().getString("gesture_key");
                if (TextUtils.isEmpty(gesturePwd)) {
                    ToastUtils.showLong("暂未设置手势密码，请使用其它登录方式");
                    return;
                }
                FingerPrintUtil.getInstance().showGestureDialog(activity, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String pwd) {
                        loginSuccess();
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLong("登录失败，请通过忘记密码登录");
                        // Each gesture failure raises the count and stamps LOGIN_FAIL_TIME, so the
                        // lock window is measured from the latest failure; for example, the fifth
                        // failure gives a one-minute lock straight away.
                        loginFailCount++;
                        saveLoginFailCount(loginFailCount);
                        int timeMin = isLoginLocked();
                        if (timeMin > 0) {
                            showLock(timeMin);
                        }
                    }

                });
            }
        });

        // Bound to this activity's lifecycle; any value posted under this key, whatever its
        // content, counts as a successful login.
        LiveEventBus.get("RESET_PASSWORD_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                loginSuccess();
            }
        });
    }

    @Override
    public void initData() {
        mBinding.versionTv.setText("v2.3.5");
        from = getIntent().getStringExtra("from");
        MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD");
        isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
        isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
        // Verification is needed only when Utils.needInputPwd() is true and fingerprint or gesture
        // login is enabled; otherwise the screen goes straight through without showing any prompt.
        if (Utils.needInputPwd() && (isFinger || isGesture)) {

            FingerPrintUtil.getInstance().userLogin(this, new FingerPrintUtil.onLoginListener() {
                @Override
                public void onSuccess(String pwd) {
                    loginSuccess();
                }

                @Override
                public void onFail() {
                    ToastUtils.showLong("登录失败，请通过忘记密码登录");
                }
            });
            // The count is restored from storage after the prompt starts, so a lockout left from
            // an earlier session is shown again, measured from the stored failure time.
            loginFailCount = MMKVUtil.get().getInt("LOGIN_FAIL_COUNT");
            int timeMin = isLoginLocked();
            if (timeMin > 0) {
                showLock(timeMin);
            }

        } else {
            loginSuccess();
        }

    }

    private void showConfirmReset() {
        new XPopup.Builder(LoginActivity.this)
                .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(LoginActivity.this, 40))
                .asCustom(new ConfirmResetDialog(LoginActivity.this, new ConfirmResetDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popup) {
                        popup.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popup, String code) {

                        // The typed text must equal the exact word 重置; any other text keeps the
                        // dialog open and shows an error toast.
                        if ("重置".equals(code)) {
                            popup.dismiss();
                            reset();
                        } else {
                            ToastUtils.showShort("输入错误");
                        }
                    }

                }))
                .show();
    }

    /**
     * Clears the persisted card, password, biometric and gesture settings, the VC and
     * authorization lists, the trust flag and the failure records. It also sets IS_REMEMBER_PWD
     * and IS_SHOW_RECOMMEND back to true, so the next launch finds no card.
     */
    private void reset() {
        //当前卡信息
        MMKVUtil.get().setString("CARD_INFO", "");
        App.get().setCardInfo(null);
        MMKVUtil.get().setString("CARD_PWD", "");
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", "");
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", "");
        //清空手势指纹信息
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setInt("CARD_VC_COUNT", 0);
        MMKVUtil.get().setString("CARD_VC_DATE", "");
        //清除可信信息
        MMKVUtil.get().setBoolean("CARD_TRUST", false);
        //当前VC卡信息
        MMKVUtil.get().setString("CURRENT_VC_INFO", "");
        MMKVUtil.get().setString("VC_LIST", "");
        //授权
        MMKVUtil.get().setString("AUTH_LIST", "");
        //清除登录失败次数
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 0);
        //清除登录失败时间
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", 0L);
        //卡刷新时间
        MMKVUtil.get().setLong("CARD_REFRESH_DATE", 0L);
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "");
        MMKVUtil.get().setString("DELETE_VC_LIST", "");
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);
        // Reports the reset to the caller through DigitalPocket as a CommonResponse of type 5 with
        // errorCode 0.
        CommonResponse response = new CommonResponse(5);
        response.errorCode = 0;
        DigitalPocket.instance().sendResp(this, response, null);
        // Finishing and opening ImportOrCreateActivity is posted on the reset view and runs 50 ms
        // later, after the response above has been sent.
        mBinding.resetTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(ImportOrCreateActivity.class);
            }
        }, 50);

    }

    /**
     * Shared exit for every successful verification. Zeroing the count through saveLoginFailCount
     * leaves LOGIN_FAIL_TIME as it was, because the time is only written for a positive count.
     */
    private void loginSuccess() {

        loginFailCount = 0;
        saveLoginFailCount(loginFailCount);
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", System.currentTimeMillis());
        // background, did and didvc just close this screen and return to whatever lies below it;
        // splash opens the main card screen first. A value that matches none of the branches
        // leaves the activity open.
        if (from.equals("background")) {
            finish();
        } else if (from.equals("splash")) {
            startActivity(CardMainActivity.class);
            finish();
        } else if (from.equals("did")) {
            finish();
        } else if (from.equals("didvc")) {
            finish();
        } else if (from.equals("local")) {
            // local and remote pass only the "code" extra on to AuthorizationActivity, with from
            // set to the same value.
            String code = getIntent().getStringExtra("code");
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("from", "local");
            startActivity(AuthorizationActivity.class, bundle);
            finish();
        } else if (from.equals("remote")) {
            String code = getIntent().getStringExtra("code");
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("from", "remote");
            startActivity(AuthorizationActivity.class, bundle);
            finish();
        } else if (from.equals("AUTH_TO_MAIN")) {
            // AUTH_TO_MAIN passes every extra of the incoming intent on to CardMainActivity
            // unchanged.
            startActivity(CardMainActivity.class, getIntent().getExtras());
            finish();
        }
    }


    /**
     * Maps fingerprint outcomes to toasts; only onSucceeded goes on to loginSuccess, and onUsepwd
     * and onCancel show the same message.
     */
    FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onHwUnavailable() {
            ToastUtils.showLong("指纹模块不可用！");
        }

        @Override
        public void onNoneEnrolled() {
            ToastUtils.showLong("设备未录入指纹，请添加后重试！");
        }

        @Override
        public void onSucceeded() {
            loginSuccess();
        }

        @Override
        public void onFailed() {
            ToastUtils.showLong("指纹识别失败！");
        }

        @Override
        public void onUsepwd() {
            ToastUtils.showLong("用户取消指纹识别！");
        }

        @Override
        public void onCancel() {
            ToastUtils.showLong("用户取消指纹识别！");
        }
    };


    /**
     * Trust prompt that an outside touch cannot dismiss; accepting stores CARD_TRUST as true
     * before logging in, and cancelling only closes the dialog.
     */
    private void showTrustDialog() {
        new XPopup.Builder(LoginActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(LoginActivity.this, 40))
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    // Returning true consumes the back press, which closes the whole login screen
                    // rather than just the dialog.
                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        finish();
                        return true;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }
                })
                .asCustom(new TrustTipsDialog(LoginActivity.this, new TrustTipsDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popup) {
                        popup.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popup) {
                        MMKVUtil.get().setBoolean("CARD_TRUST", true);
                        loginSuccess();
                    }

                }))
                .show();
    }

    /**
     * Only a positive count refreshes LOGIN_FAIL_TIME, so resetting to zero keeps the previous
     * timestamp.
     */
    private void saveLoginFailCount(int count) {
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", count);
        if (count > 0) {
            MMKVUtil.get().setLong("LOGIN_FAIL_TIME", System.currentTimeMillis());
        }
    }

    //0 未锁定 other 锁定分钟数
    private int isLoginLocked() {

        // Lock tiers by failure count: below 5 there is none; 5 gives a flat 1 minute within 60 s
        // of the last failure; 6 gives up to 3 minutes, 7 up to 5, and 8 or more up to 30. Once
        // its window has passed, each tier returns 0.
        int timeMin = 0;

        long failTime = MMKVUtil.get().getLong("LOGIN_FAIL_TIME");

        if (loginFailCount < 5) {
            timeMin = 0;
        } else if (loginFailCount == 5) {
            if (System.currentTimeMillis() - failTime <= 60000) {
                timeMin = 1;
            } else {
                timeMin = 0;
            }
        } else if (loginFailCount == 6) {
            if (System.currentTimeMillis() - failTime <= 180000) {
                // Elapsed milliseconds are integer-divided by 1000 before the float division, and
                // the remaining minutes are rounded up. For example, 70 500 ms elapsed gives 70 s;
                // 70/60 = 1.167, 3 − 1.167 = 1.833, rounded up to 2 minutes.
                timeMin = (int) (Math.ceil(3.0f - (System.currentTimeMillis() - failTime) / 1000 / 60.0f));
            } else {
                timeMin = 0;
            }
        } else if (loginFailCount == 7) {
            if (System.currentTimeMillis() - failTime <= 300000) {
                timeMin = (int) (Math.ceil(5.0f - (System.currentTimeMillis() - failTime) / 1000 / 60.0f));
            } else {
                timeMin = 0;
            }
        } else {
            // Every count above 7 lands here, so the 30-minute tier applies however many failures
            // pile up.
            if (System.currentTimeMillis() - failTime <= 1800000) {
                timeMin = (int) (Math.ceil(30.0f - (System.currentTimeMillis() - failTime) / 1000 / 60.0f));
            } else {
                timeMin = 0;
            }
        }

        return timeMin;
    }

    /**
     * Shows the lock banner and counts down exactly time whole minutes from now, ticking every
     * second. When the count ends, the banner hides and gesture login is allowed again.
     */
    private void showLock(int time) {
        mBinding.lockTv.setVisibility(View.VISIBLE);
        isLockLogin = true;
        // Cancelling the old timer first keeps a stale countdown from hiding the banner or
        // clearing isLockLogin early.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(time * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Each tick rewrites the banner as the pwd_error string followed by the remaining
                // time; for example, 125 000 ms shows 2分5秒.
                String text = getString(R.string.pwd_error) + formatTime((int) millisUntilFinished) + "。";
                mBinding.lockTv.setText(text);
            }

            public void onFinish() {
                mBinding.lockTv.setVisibility(View.GONE);
                isLockLogin = false;
            }
        }.start();
    }

    /**
     * 格式化时间
     */
    private String formatTime(int time) {
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes are left out when zero, so under a minute only seconds appear (45 000 ms gives
        // 45秒); seconds are always added, even when 0.
        int minutes = time / 1000 / 60;
        if (minutes > 0) {
            stringBuilder.append(minutes + "分");
        }
        int second = time / 1000 % 60;
        stringBuilder.append(second + "秒");
        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
