/*
 * Confirms the user's phone number against the locally stored phone-number credential before a
 * password reset. The login button is enabled only while the input has non-blank text. On click,
 * checkPhone finds the phone credential and compares its mobileNumber with the typed text. A match
 * clears the fingerprint and gesture settings, sets IS_SHOW_RECOMMEND, posts RESET_PASSWORD_EVENT
 * and closes the screen. Each failed check counts toward a limit of five.
 */
package com.vallalor.digitalcard.ui.main.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.databinding.DcActivityCheckPhoneBinding;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.protocol.VerifiableCredential;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class CheckPhoneActivity extends BaseActivity<DcActivityCheckPhoneBinding> {

    /**
     * Failed checks for this screen; initData resets it, and the fifth failure closes the screen.
     */
    private int failCount = 0;

    @Override
    public void init() {
        ImmersionBar.with(this).titleBarMarginTop(mBinding.backIv).init();

        mBinding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(activity);

                boolean exist = checkPhone();
                if (exist) {
                    // Clears fingerprint and gesture unlock before signalling the reset.
                    MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
                    MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
                    MMKVUtil.get().setString("gesture_key", "");
                    MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);

                    LiveEventBus.get("RESET_PASSWORD_EVENT", String.class).post("1");
                    finish();
                } else {
                    ToastUtils.showLong("手机号错误，请重新输入");
                    // A missing credential also lands here, so it counts as a failure and shows a
                    // second toast after checkPhone's own.
                    failCount++;
                    if (failCount >= 5) {
                        finish();
                    }
                }
            }
        });

        mBinding.phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is checked after trimming, so spaces alone keep the button disabled.
                if (mBinding.phoneEt.getText().toString().trim().length() > 0) {
                    if (!mBinding.loginBtn.isEnabled()) {
                        mBinding.loginBtn.setEnabled(true);
                    }
                } else {
                    mBinding.loginBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        failCount = 0;
    }

    private boolean checkPhone() {
        // Not trimmed, so a leading or trailing space makes the comparison fail.
        String phone = mBinding.phoneEt.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");

            LocalVcBean phoneVcBean = null;

            //取手机号码凭证，有多个时优先使用默认的
            List<LocalVcBean> localVcList = App.get().getLocalCredentialList();
            // The first phone credential is kept unless one matching DEFAULT_PHONE_VC_ID is found:
            // with P1 and P2 in the list and P2 as default, P1 is picked and then replaced by P2.
            for (LocalVcBean vcBean : localVcList) {
                if (vcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    if (phoneVcBean == null) {
                        phoneVcBean = vcBean;
                    }
                    if (defaultVcId.equals(vcBean.getVcId())) {
                        phoneVcBean = vcBean;
                    }
                }
            }

            if (phoneVcBean == null) {
                ToastUtils.showLong("没有手机号码凭证，请重置卡包");
                return false;
            } else {
                VerifiableCredential verifiableCredential = JSON.parseObject(phoneVcBean.getVcData(), VerifiableCredential.class);
                // Reads mobileNumber from the credential subject's content map and requires an
                // exact string match with the input.
                String mobile = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                if (mobile.equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }
}
