/*
 * Changes the 4-digit card password and re-encrypts the stored private card data under it. The
 * save button works in two steps, chosen by its label: first a FingerPrintUtil login supplies the
 * old password and shows the input fields, then savePassWord checks the input. When started with
 * extra "from" equal to 1, the old password is decrypted from storage and the screen opens already
 * in the second step. The private data is decrypted with an SM4 key derived from the old password
 * and encrypted again with one derived from the new password.
 */
package com.vallalor.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.databinding.DcActivityFixPasswordBinding;
import com.vallalor.digitalcard.mvvm.MainViewModel;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.nio.charset.StandardCharsets;

public class FixPasswordActivity extends BaseMVVMActivity<DcActivityFixPasswordBinding,MainViewModel> {
    private boolean isShowPwd = false;
    /**
     * The "from" intent extra; 1 skips the fingerprint step, and any other value, including a
     * missing extra, keeps it.
     */
    private int from = 0;
    /**
     * Plain old password; savePassWord needs it to derive the decryption key, so it must be set by
     * login or initData first.
     */
    private String oldPwd;
    @Override
    protected MainViewModel getViewModel() {
        return new ViewModelProvider(FixPasswordActivity.this).get(MainViewModel.class);
    }

    @Override
    protected void registerViewModel() {

    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view,mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The step is chosen by comparing the button's text, so the step labels must stay
                // the same as the strings set on saveBtn.
                if(mBinding.saveBtn.getText().equals("更改密码")) {
                    FingerPrintUtil.getInstance().userLogin(FixPasswordActivity.this, new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String pwd) {
                            // A successful login keeps the old password and moves to the second
                            // step; onFail leaves the screen unchanged.
                            oldPwd = pwd;
                            mBinding.passwordLl.setVisibility(View.VISIBLE);
                            mBinding.saveBtn.setText("确认修改");
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else {
                    savePassWord();
                }
            }
        });

        mBinding.showPwdTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both password fields toggle together; style 0 is applied while the passwords are
                // shown and style 1 while they are hidden.
                isShowPwd = !isShowPwd;
                if(isShowPwd){
                    mBinding.newPass.setTextStyle(0);
                    mBinding.confirmPass.setTextStyle(0);
                    mBinding.showPwdTv.setText("隐藏");
                }else {
                    mBinding.newPass.setTextStyle(1);
                    mBinding.confirmPass.setTextStyle(1);
                    mBinding.showPwdTv.setText("显示");
                }
            }
        });
    }

    @Override
    public void initData() {
        from = getIntent().getIntExtra("from",0);
        if(from == 1) {
            // The old password comes from the value stored under "CARD_ENCRYPT_PWD", so this path
            // needs no fingerprint login.
            oldPwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
            mBinding.passwordLl.setVisibility(View.VISIBLE);
            mBinding.saveBtn.setText("确认修改");
        }
    }

    private void savePassWord() {
        String newPwd = mBinding.newPass.getText().toString().trim();
        String confirmPwd = mBinding.confirmPass.getText().toString().trim();
        // Input is trimmed first, so spaces alone count as empty; then the two entries must match
        // and be exactly 4 characters long.
        if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showLong("请将密码全部填写！");
            return;
        }
        if(!newPwd.equals(confirmPwd)) {
            ToastUtils.showLong("密码不一致！");
            return;
        }
        if(newPwd.length() != 4) {
            ToastUtils.showLong("密码长度需是4位");
            return;
        }
        String oldCardInfo = "";
        try {
            // The key is SHA-1 of the old password; a wrong password or unreadable ciphertext
            // throws inside this try, and the method returns before anything is written.
            SymmetricCrypto crypto = SmUtil.sm4(EncryptUtil.bySHA1(oldPwd));
            String dataStr = MMKVUtil.get().getString("CARD_PRIVATE_INFO","");
            // ISO-8859-1 maps each char to one byte from 0 to 255, so the ciphertext stored as a
            // string turns back into its exact bytes.
            byte[] decrypt = crypto.decrypt(dataStr.getBytes(StandardCharsets.ISO_8859_1));
            oldCardInfo = StrUtil.utf8Str(decrypt);
            // Parsing into CardPrivacyInformationBean checks that decryption gave valid JSON; bad
            // JSON fails here rather than being re-encrypted.
            CardPrivacyInformationBean cardInfo = GsonUtils.fromJson(oldCardInfo, CardPrivacyInformationBean.class);
        }catch (Exception e) {
            ToastUtils.showLong("修改失败");
            return;
        }
        // The same plaintext is encrypted under a key taken from SHA-1 of the new password.
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(newPwd));
        byte[] encrypt = sm4.encrypt(oldCardInfo);
        // Three separate writes: the SM3 hash of the new password, the fingerprint-encrypted
        // password, and the new ciphertext, stored back through ISO-8859-1 as a string.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(newPwd));
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD",FingerPrintUtil.getInstance().encrypt(newPwd));
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypt,StandardCharsets.ISO_8859_1));
        ToastUtils.showLong("密码修改成功");
        finish();
    }

}
