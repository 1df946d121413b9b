/*
 * Shows a signed QR code for one stored credential and renews it every minute. initData calls
 * initSignKey to derive the signing key, then finds the credential named by the intent's
 * credentialId in the cached VC list and labels the card by its type. refreshCode builds the
 * payload, signs it with signData and draws it. A 60-second CountDownTimer calls refreshCode again
 * when it finishes, and onDestroy cancels it. The refresh button restarts the same cycle early.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.databinding.DcActivityIdQrcodeBinding;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.main.certificate.QrCodeViewModel;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.library.kingzxing.util.CodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.SecretKey;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class QrCodeActivity extends BaseMVVMActivity<DcActivityIdQrcodeBinding, QrCodeViewModel> {

    /**
     * DID of the matched credential; it is shown under the QR code and placed first in the
     * payload.
     */
    private String did;
    private String credentialId;
    private CountDownTimer timer;
    private String vcId;

    @Override
    public void init() {
        initToolBar(R.color.c_00000000, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份账户");
        mBinding.refreshView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                refreshCode();
            }
        });
    }

    @Override
    public void initData() {
        credentialId = this.getIntent().getStringExtra("credentialId");
        // Must run before refreshCode, because signData reads privateHex.
        initSignKey();
        String d = MMKVUtil.get().getString("VC_LIST");
        LocalVcBean cardBean = null;
        if(!TextUtils.isEmpty(d)) {
            List<LocalVcBean> list = GsonUtils.fromJson(d, new TypeToken<List<LocalVcBean>>() {
            }.getType());
            for (LocalVcBean localVc : list) {
                // The first match wins. When VC_LIST is empty or has no match, did and vcId stay
                // null and refreshCode still runs, so the payload carries the text null for them.
                if (localVc.getVcId().equals(credentialId)) {
                    cardBean = localVc;
                    break;
                }
            }
        }
        if(cardBean != null) {
            did = cardBean.getDid();
            vcId = GsonUtils.fromJson(cardBean.getVcData(), VcInfoBean.class).getId();
            String s = cardBean.getVcType();
            if(s.equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                mBinding.tip1.setText("工会职工数字身份");
            } else if(s.equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                mBinding.tip1.setText("工会组织数字身份");
            } else if(s.equals(LocalCredentialEnums.VC_ORG_MEMBER_CREDENTIAL_TYPE.getValue())) {
                mBinding.tip1.setText("组织员数字身份");
            } else if(s.equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                mBinding.tip1.setText("单位数字身份");
            }
        }
        refreshCode();
    }

    private void refreshCode() {
        // did, vc id and expiry time (now + 5 minutes), joined by a double backslash
        String id = did + "\\\\" + vcId + "\\\\" + (System.currentTimeMillis() / 1000 + 60 * 5);
        String signStr = signData(id);
        // The signature covers everything before it and is appended with the same separator. If
        // signing fails, signData returns an empty string and the payload ends with a bare
        // separator.
        id = id + "\\\\" + signStr;
        mBinding.qrCode.setImageBitmap(CodeUtils.createQRCode(id, 600));
        mBinding.id_2.setText(did);
        // Restarting the existing timer keeps a single countdown alive and resets it to 60 seconds
        // after a manual refresh.
        if(null == timer) {
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The expression reduces to whole seconds left: with 42,500 ms remaining it
                    // shows 42.
                    mBinding.time.setText((60 - ((60 - millisUntilFinished / 1000)) + "") + "s 后失效");
                }

                @Override
                public void onFinish() {
                    // A new code is drawn and this same timer restarts, so the cycle continues
                    // while the activity lives.
                    refreshCode();
                }
            }.start();
        } else {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    protected QrCodeViewModel getViewModel() {
        return new ViewModelProvider(this).get(QrCodeViewModel.class);
    }

    @Override
    protected void registerViewModel() {

    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the onFinish refresh from touching views after the
        // activity is destroyed.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private String privateHex;

    private void initSignKey() {
        // The stored card password is decrypted through FingerPrintUtil, and its SHA-1 digest
        // becomes the SM4 key that opens CARD_PRIVATE_INFO.
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String data = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // ISO-8859-1 maps each char of the stored ciphertext back to one byte, and the decrypted
        // bytes are read as UTF-8 JSON.
        data = StrUtil.utf8Str(sm4.decrypt(data.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(data, CardPrivacyInformationBean.class);
        // The mnemonic yields a seed, and the child key is derived along the path of the current
        // DID's first key request, so signatures use that DID's key.
        String seed = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
        CardInfoBean cardInfoBean = App.get().getCardInfo();
        CardKeyBean cardKeyBean = cardInfoBean.getCurrentDID().getCreateKeyRequests().get(0);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        privateHex = keyBean.getPrivateHex();
    }


    private String signData(String data) {
        try {
            // Signs with the RAY_SM2 strategy, passing the payload as the SecretKey's JSON string.
            // Any exception is printed and produces an empty signature.
            EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            SecretKey secretKey = new SecretKey();
            secretKey.setPrivateKey(privateHex);
            secretKey.setJsonString(data);
            return encryptionStrategy.applySignData(secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
