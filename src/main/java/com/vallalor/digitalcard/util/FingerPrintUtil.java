/*
 * Guards a stored card password behind a fingerprint or gesture check. `encrypt` and `decrypt`
 * share one AES key, kept as a hex string in MMKV under CARD_ENCRYPT_KEY. The encrypted password
 * is kept under CARD_ENCRYPT_PWD. `userLogin` reads the IS_FINGER_PRINT and IS_GESTURE_PWD flags
 * to choose between the biometric prompt, the gesture dialog or plain decryption, while
 * `fingerLogin` always uses the prompt. Both login paths set `executor` before
 * `setupBiometricPrompt`, which rebuilds the shared `biometricPrompt` and `promptInfo` that
 * `authenticate` then uses.
 */
package com.vallalor.digitalcard.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.dialog.GestureDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BottomPopupView;

import java.util.concurrent.Executor;

import javax.crypto.SecretKey;

/**
 * 手指加解密
 */
public class FingerPrintUtil {
    private static final String KEY_ALGORITHM = "AES";
    /**
     * Lazily created single instance; `getInstance` is synchronized so that concurrent first calls
     * still create only one.
     */
    private static FingerPrintUtil util;

    /**
     * Replaced on every login call, so it is bound to the latest activity and listener.
     */
    private BiometricPrompt biometricPrompt;
    /**
     * Main executor of the last login call's activity; the prompt callbacks run on it, so
     * listeners may update views.
     */
    private Executor executor;
    // BIOMETRIC_STRONG 生物特征的认证：指纹，虹膜，面部等
    private int authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;

    private FingerPrintUtil() {
    }

    public static synchronized FingerPrintUtil getInstance() {
        if (util == null) {
            util = new FingerPrintUtil();
        }
        return util;
    }

    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * True only when BiometricManager reports BIOMETRIC_SUCCESS for strong biometrics; any other
     * status gives false, for example with no enrolled finger or no hardware.
     */
    public boolean isEnable(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        int canAuthenticate = biometricManager.canAuthenticate(authenticators);
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Returns the hex ciphertext of `pwd`, or null if any step throws. The first call finds no
     * key, so it generates an AES key and saves it as hex. Later calls reuse that key, which lets
     * `decrypt` read earlier results.
     */
    public String encrypt(String pwd) {
        String result = null;
        try {
            String keyStr = MMKVUtil.get().getString("CARD_ENCRYPT_KEY");
            if (TextUtils.isEmpty(keyStr)) {
                SecretKey secretKey = SecureUtil.generateKey(KEY_ALGORITHM);
                keyStr = HexUtil.encodeHexStr(secretKey.getEncoded());
                MMKVUtil.get().setString("CARD_ENCRYPT_KEY", keyStr);
            }
            AES aes = SecureUtil.aes(HexUtil.decodeHex(keyStr));
            result = aes.encryptHex(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reverses `encrypt` with the same stored key, so `pwd` must be hex text from `encrypt`. If
     * anything throws, the exception is printed and null is returned.
     */
    public String decrypt(String pwd) {
        String result = null;
        try {
            String keyStr = MMKVUtil.get().getString("CARD_ENCRYPT_KEY");
            AES aes = SecureUtil.aes(HexUtil.decodeHex(keyStr));
            result = aes.decryptStr(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * `onSuccess` receives the plain password, either decrypted from storage or as typed into the
     * gesture dialog.
     */
    public interface onLoginListener {
        void onSuccess(String pwd);

        void onFail();
    }

    /**
     * With fingerprint on, it uses the prompt when usable, otherwise the gesture dialog if that is
     * enabled, otherwise a toast and `onFail`. With fingerprint off, it uses the gesture dialog if
     * enabled; otherwise the stored password is decrypted and passed straight to `onSuccess`.
     */
    public void userLogin(final FragmentActivity activity, final onLoginListener loginListener) {
        boolean isFig = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
        boolean isGes = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
        if (isFig) {
            // Must come before `setupBiometricPrompt`, whose BiometricPrompt constructor reads
            // this field.
            executor = ContextCompat.getMainExecutor(activity);
            // False lets an authentication error fall back to the gesture dialog.
            setupBiometricPrompt(activity, loginListener, false);
            if (isEnable(activity)) {
                biometricPrompt.authenticate(promptInfo);
            } else {
                if (isGes) {
                    showGestureDialog(activity, loginListener);
                } else {
                    ToastUtils.showLong("指纹不可用，请在系统设置中录入指纹！");
                    if (loginListener != null) {
                        loginListener.onFail();
                    }
                }

            }
        } else {
            if (isGes) {
                showGestureDialog(activity, loginListener);
            } else {
                // `decrypt` returns null on failure, so `onSuccess` can receive null.
                String pwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                String decrypt = decrypt(pwd);
                if (loginListener != null) {
                    loginListener.onSuccess(decrypt);
                }
            }
        }
    }

    /**
     * 指纹登录，对比指纹，比对成功后才传递密码
     *
     * @param activity
     * @param loginListener
     */
    public void fingerLogin(final FragmentActivity activity, final onLoginListener loginListener) {
        // Passing true below removes the gesture fallback. If the sensor is unusable, only a toast
        // is shown and the listener is not called.
        executor = ContextCompat.getMainExecutor(activity);
        setupBiometricPrompt(activity, loginListener, true);
        if (isEnable(activity)) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            ToastUtils.showLong("指纹不可用，请在系统设置中录入指纹！");
        }
    }

    /**
     * On success, the stored password is decrypted and handed to the listener. On an error such as
     * a cancel, users outside fingerprint-only mode who have a gesture password are moved to the
     * gesture dialog.
     */
    private void setupBiometricPrompt(final FragmentActivity activity, final onLoginListener loginListener, final boolean isOnlyFinger) {
        biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                String pwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                String decrypt = decrypt(pwd);
                if (loginListener != null) {
                    loginListener.onSuccess(decrypt);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                //非仅指纹模式且已设置手势密码时，改用手势密码验证
                boolean isGesPwd = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
                if (!isOnlyFinger && isGesPwd) {
                    showGestureDialog(activity, loginListener);
                } else {
                    ToastUtils.showLong(errString);
                    if (loginListener != null) {
                        loginListener.onFail();
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // The prompt stays open after a mismatch, so this may run several times and the
                // listener can get `onFail` before a later `onSuccess`.
                super.onAuthenticationFailed();
                ToastUtils.showLong("指纹不匹配，请重试");
                if (loginListener != null) {
                    loginListener.onFail();
                }
            }
        });
        //Android 10 及以上指定允许的认证方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Limits the prompt to BIOMETRIC_STRONG and gives the negative button that a prompt
            // without device credentials requires.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("验证身份")   //设置标题
                    .setDescription("请使用指纹验证您的身份")     //设置内容
                    .setNegativeButtonText("取消")
                    .setAllowedAuthenticators(authenticators)
                    .build();
        } else {
            // This branch leaves the authenticators unset, turns device credentials off and gives
            // the negative button that such a prompt requires.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("验证身份")
                    .setDescription("请使用指纹验证您的身份")
                    .setNegativeButtonText("取消")
                    .setDeviceCredentialAllowed(false)//此处，确定不允许使用手机验证的图案密码，确保BiometricPrompt弹框内无密码输入框
                    .build();
        }
    }

    /**
     * A non-empty gesture string goes to `onSuccess` as typed, without `decrypt`, and an empty one
     * calls `onFail`. Back and dragging cannot close the popup, but a touch outside closes it
     * without reaching the listener.
     */
    public void showGestureDialog(final Context context, final onLoginListener loginListener) {
        new XPopup.Builder(context)
                .animationDuration(1000)
                .hasShadowBg(true)
                .isTouchThrough(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .moveUpToKeyboard(true)
                .autoFocusEditText(false)
                .asCustom(new GestureDialog(context, new GestureDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(BottomPopupView dialog, String pass) {
                        dialog.dismiss();
                        if (loginListener != null) {
                            if (!TextUtils.isEmpty(pass)) {
                                loginListener.onSuccess(pass);
                            } else {
                                loginListener.onFail();
                            }
                        }
                    }
                }))
                .show();
    }
}
