/*
 * Signs a user in by phone number and SMS code, then applies for, updates or creates a phone
 * credential. Tapping the send-code button checks the number and opens a captcha dialog. A
 * successful captcha sends the SMS, stores the ticket and starts a 60-second countdown. Login then
 * submits the ticket, SMS code and a DID to the view model. The two LiveData observers pick the
 * follow-up request or screen. Intent extras read in initData decide where the user goes after the
 * phone credential is saved.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.ActivityManager;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.databinding.DcActivityLoginByPhoneBinding;
import com.vallalor.digitalcard.dialog.CaptchaDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.main.apply.LoginByPhoneViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.card.createcard.CreateCardActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.digitalcard.util.DidUtil;
import com.vallalor.digitalcard.util.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.VerifiableCredential;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginByPhoneActivity extends BaseMVVMActivity<DcActivityLoginByPhoneBinding, LoginByPhoneViewModel> {

    /**
     * Created on first use and reused on later taps, so its listener always writes into this
     * activity's fields.
     */
    private CaptchaDialog captchaDialog;
    private String phone;
    /**
     * Captcha ticket from the last successful captcha; login refuses to proceed while it is empty.
     */
    private String captchaStr;
    private CountDownTimer timer;
    private int authType;
    private String authCode;
    /**
     * Only set for authType 1, from the fourth segment of the auth code; sent back in the cancel
     * response.
     */
    private String uuid;
    private String callback;
    /**
     * DID chosen at login time; the observers reuse it for apply, update, disable and push calls.
     */
    private String did;
    /**
     * Defaults to true when the extra is absent; true makes an already-stored number take the
     * update path rather than a fresh apply.
     */
    private boolean vcRepeat;
    /**
     * Id of a phone credential to be replaced; when set, the old credential is disabled unless it
     * is the one matching the entered number.
     */
    private String updateVcId;

    @Override
    public void init() {
        ImmersionBar.with(this)
                .titleBarMarginTop(mBinding.backIv)
                .init();
        // Both checks run on every tap, but the captcha only opens while the label reads the idle
        // text, so taps during the countdown do nothing further.
        mBinding.sendCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //获取手机号
                phone = mBinding.phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong("手机号不能为空");
                    return;
                }
                if (!Utils.isChinaPhoneLegal(phone)) {
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                // The countdown rewrites this label each second and restores the idle text on
                // finish, so the label itself serves as the cooldown flag.
                if (mBinding.sendCodeTv.getText().toString().equals("获取验证码")) {
                    KeyboardUtils.hideSoftInput(activity);
                    //获取图形验证码
                    showCaptchaDialog();
                }
            }
        });
        mBinding.loginBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //获取验证码
                String smsCode = mBinding.codeEt.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showLong("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(captchaStr)) {
                    ToastUtils.showLong("请重新获取验证码");
                    return;
                }
                KeyboardUtils.hideSoftInput(activity);
                // With no card yet a fresh DID is generated, and a card is created later from it;
                // otherwise the current card's DID is reused.
                if (App.get().getCardInfo() == null) {
                    //创建did
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DidServer didService = new DidServer();
                        did = didService.generateDid(ChainEnum.RAY_UNION_CHAIN);
                    } else {
                        did = DidUtil.createDID(ChainEnum.RAY_UNION_CHAIN);
                    }
                } else {
                    did = App.get().getCardInfo().getCurrentDID().getDid();
                }
                mViewModel.verifySms(LoginByPhoneActivity.this, captchaStr, smsCode, did);
            }
        });
        mBinding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                finish();
            }
        });

    }

    @Override
    public void initData() {
        authType = getIntent().getIntExtra("authType", 0);
        authCode = getIntent().getStringExtra("code");
        callback = getIntent().getStringExtra("callback");
        vcRepeat = getIntent().getBooleanExtra("vcRepeat", true);
        updateVcId = getIntent().getStringExtra("vcId");
        String mobile = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(mobile)) {
            mBinding.phoneEt.setText(mobile);
        }
        if (authType == 1) {
            // For authType 1 the code is split on a backslash delimiter; with fewer than four
            // parts uuid stays null.
            String[] codeArr = authCode.split("\\\\\\\\");
            if (codeArr != null && codeArr.length > 3) {
                uuid = codeArr[3];
            }
        }
    }

    @Override
    protected LoginByPhoneViewModel getViewModel() {
        return new ViewModelProvider(this).get(LoginByPhoneViewModel.class);

    }

    @Override
    protected void requestError(ErrorData error) {
        // Errors of type 111 and 112 are not shown as toasts; every other error message is.
        if (error.type != 111 && error.type != 112) {
            ToastUtils.showLong(error.msg);
        }
    }

    @Override
    protected void registerViewModel() {
        // Fires after verifySms succeeds; vcCodeRspBean carries the code used by the apply, update
        // and create-card steps.
        mViewModel.getSmsCode().observe(this, new Observer<VcCodeRspBean>() {
            @Override
            public void onChanged(VcCodeRspBean vcCodeRspBean) {
                if (App.get().getCardInfo() != null) {
                    //是否存在手机号
                    LocalVcBean localVcBean = existPhone(phone);
                    // The old credential is disabled when an update id was passed and the entered
                    // number either has no stored credential or belongs to a different one.
                    if (!TextUtils.isEmpty(updateVcId) && (localVcBean == null || !localVcBean.getVcId().equals(updateVcId))) {
                        //禁用旧号
                        mViewModel.disablePhone(LoginByPhoneActivity.this, did, updateVcId);
                    }
                    // A new number is applied for. A known number is applied for again only when
                    // vcRepeat is false; otherwise its existing credential is updated.
                    if (localVcBean == null) {
                        mViewModel.applyPhone(LoginByPhoneActivity.this, phone, did, vcCodeRspBean.getCode(), vcRepeat);
                    } else {
                        if (!vcRepeat) {
                            mViewModel.applyPhone(LoginByPhoneActivity.this, phone, did, vcCodeRspBean.getCode(), vcRepeat);
                        } else {
                            //修改手机号
                            mViewModel.updatePhone(LoginByPhoneActivity.this, phone, did, vcCodeRspBean.getCode(), localVcBean.getVcId());
                        }
                    }
                } else {
                    // With no card yet, the original extras are forwarded with the DID, code and
                    // phone added, so CreateCardActivity can finish the apply after creating the
                    // card.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putString("applyDid", did);
                    bundle.putString("applyCode", vcCodeRspBean.getCode());
                    bundle.putString("applyPhone", phone);
                    bundle.putString("from", "AUTH_TO_MAIN");
                    startActivity(CreateCardActivity.class, bundle);
                    finish();
                }
            }
        });
        mViewModel.getPhoneStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Only status 1 triggers the push, sync and navigation; other values are ignored
                // here.
                if (status == 1) {
                    //push phone vc
                    DigitalPocket.instance().pushPhone(did, phone);
                    // The loading view appears 200 ms later, after the sync task has been started.
                    mBinding.loginBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(true);
                        }
                    }, 200);
                    // Navigation waits until the credential sync reports back, so the next screen
                    // sees the refreshed credential list.
                    new SyncCredentialTask(new OnTypesCallbackListener() {

                        @Override
                        public void onResult(ArrayList<String> typeCodes, List<MemberCardBean> memberCardList) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingView(false);
                                    // Routing by authType: 1 answers the waiting authorization
                                    // through the callback, 3 opens ID input with the DID, 4
                                    // clears the stack and opens the card home. Any other value
                                    // posts a refresh event for listening screens.
                                    if (authType == 1) {
                                        Utils.vcAuthWithCallback(activity, authCode, callback);
                                    } else if (authType == 3) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("did", did);
                                        bundle.putString("from", "AUTH_TO_MAIN");
                                        bundle.putString("code", authCode);
                                        bundle.putInt("type", 1);
                                        startActivity(InputIdActivity.class, bundle);
                                    } else if (authType == 4) {
                                        ActivityManager.getInstance().finishAllActivity();
                                        startActivity(CardMainActivity.class);
                                    } else {
                                        //通知刷新
                                        LiveEventBus.get("REFRESH_CA_EVENT").post("1");
                                    }
                                    finish();
                                }
                            }, 200);
                        }
                    }).execute();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from touching the binding after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel response is sent before the normal back handling finishes the activity.
        cancel();
        super.onBackPressed();
    }

    private void showCaptchaDialog() {
        // Login stays disabled while the captcha is open and is enabled again only after a
        // successful captcha.
        mBinding.loginBtn.setEnabled(false);
        if (captchaDialog == null) {
            captchaDialog = new CaptchaDialog(this, new CaptchaDialog.OnDialogClickListener() {
                @Override
                public void onSuccess(CenterPopupView dialog, String ticket) {
                    // The ticket is stored before sendSms, because the login button later checks
                    // captchaStr.
                    captchaStr = ticket;
                    mViewModel.sendSms(LoginByPhoneActivity.this, phone, ticket);
                    dialog.dismiss();
                    showCountdown();
                    //清空验证码
                    mBinding.codeEt.setText("");
                    mBinding.loginBtn.setEnabled(true);
                }
            }, mViewModel);
        }
        new XPopup.Builder(this)
                .popupWidth(AutoSizeUtils.dp2px(this, 300))
                .asCustom(captchaDialog)
                .show();
    }

    private void showCountdown() {
        // Any running countdown is cancelled first so two timers never write to the label at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Ticks every second for 60 s; with 45000 ms left, 45000 / 1000 gives 45 seconds on the
        // label.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String btn = millisUntilFinished / 1000 + "秒后重新获取";
                mBinding.sendCodeTv.setText(btn);
            }

            @Override
            public void onFinish() {
                mBinding.sendCodeTv.setText("获取验证码");
            }
        }.start();
    }

    private void cancel() {
        // Only authType 1 has a caller waiting for a reply; it gets status -2 with the cancel
        // message and the saved uuid.
        if (authType == 1) {
            QrCodeResponse response = new QrCodeResponse();
            response.flag = true;
            response.result = "";
            response.errorCode = 0;
            response.errorMsg = "用户取消授权";
            response.status = -2;
            response.uuid = uuid;
            DigitalPocket.instance().sendResp(this, response, callback);
        }
    }

    /**
     * 判断是否存在手机号
     */
    private LocalVcBean existPhone(String phone) {
        // Scans every locally stored credential and returns the first phone-type credential whose
        // subject mobileNumber equals the given number, or null if none matches.
        List<LocalVcBean> vcList = App.get().getLocalCredentialList();
        for (LocalVcBean localVcBean : vcList) {
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                // The stored credential JSON is parsed each time, and the number is read from the
                // credential subject's content map.
                VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                String mobile = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                if (mobile.equals(phone)) {
                    return localVcBean;
                }
            }
        }
        return null;
    }
}
