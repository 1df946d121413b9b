/*
 * Guards display of the mnemonic: when fingerprint or gesture login is turned on, the user must
 * pass that check first; otherwise the words are shown at once. Showing them means decrypting the
 * stored card private information and publishing its mnemonic list and step 1 to the
 * SecretWordViewModel shared through the hosting context. The next button reopens the gesture
 * dialog, and cancel finishes the activity.
 */
package com.vallalor.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseFragment;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.databinding.DcFragmentWordTipsBinding;
import com.vallalor.digitalcard.mvvm.setting.SecretWordViewModel;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.view.fingerprint.FingerprintCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.nio.charset.StandardCharsets;

public class WordTipsFragment extends BaseFragment<DcFragmentWordTipsBinding> {

    private SecretWordViewModel secretWordViewModel;
    @Override
    public void init() {
        secretWordViewModel = new ViewModelProvider(context).get(SecretWordViewModel.class);
        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A stored gesture key is required before the gesture dialog is offered; an empty
                // or missing value stops here with a toast.
                String gesturePwd = MMKVUtil.get().getString("gesture_key");
                if (TextUtils.isEmpty(gesturePwd)) {
                    ToastUtils.showLong("暂未设置手势密码，请先设置手势密码");
                    return;
                }
                FingerPrintUtil.getInstance().showGestureDialog(context,onLoginListener);

            }
        });
        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                context.finish();
            }
        });
    }

    @Override
    public void initData() {
        // Posting defers the login check to a later pass of the main thread, after the button is
        // attached.
        mBinding.nextBtn.post(new Runnable() {
            @Override
            public void run() {
                boolean isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
                boolean isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
                // Either flag alone is enough to require userLogin; the words are shown without
                // any check only when both flags are false.
                if(isFinger||isGesture){
                    FingerPrintUtil.getInstance().userLogin(context,onLoginListener);
                }else{
                    showWords();
                }
            }
        });
    }

    private void showWords(){
        String encryPwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
        // The stored password is unwrapped by FingerPrintUtil, and its SHA-1 digest becomes the
        // SM4 key. The cipher text is turned back into bytes through ISO-8859-1, which maps each
        // char from 0 to 255 to one byte, so it must have been saved with the same mapping. The
        // plain bytes are read as UTF-8 JSON for CardPrivacyInformationBean.
        String pwd = FingerPrintUtil.getInstance().decrypt(encryPwd);
        SymmetricCrypto crypto = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String enInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        String infoStr = StrUtil.utf8Str(crypto.decrypt(enInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean bean = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        // postValue lets this run from a callback thread; observers receive the list on the main
        // thread.
        secretWordViewModel.getMnemonicWords().postValue(bean.getMnemonic());
        secretWordViewModel.getStep().postValue(1); //更新显示页面，显示助记词
    }

    FingerPrintUtil.onLoginListener onLoginListener=new FingerPrintUtil.onLoginListener() {
        @Override
        public void onSuccess(String result) {
            showWords();
        }

        @Override
        public void onFail() {

        }
    };

    FingerprintCallback fingerprintCallback =new FingerprintCallback() {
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
           String encryPwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
           String pwd = FingerPrintUtil.getInstance().decrypt(encryPwd);
            SymmetricCrypto crypto = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
            String enInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
            String infoStr = StrUtil.utf8Str(crypto.decrypt(enInfo.getBytes(StandardCharsets.ISO_8859_1)));
            CardPrivacyInformationBean bean = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
            secretWordViewModel.getMnemonicWords().postValue(bean.getMnemonic());
            secretWordViewModel.getStep().postValue(1); //更新显示页面，显示助记词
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
}
