/*
 * Runs a full-frame QR scanner and sends each decoded text down one of four routes by its shape.
 * Auth codes open AuthBridgeActivity, and "http" texts open a web view. "SIGN//" texts carry a
 * Base64 hash and URL; the hash is signed with SM2 using a key derived from the stored mnemonic,
 * and the signature is uploaded through ScanViewModel. Anything else shows an unsupported dialog.
 * The upload outcome comes back asynchronously: registerViewModel shows a success dialog and
 * requestError a failure dialog, and both close the activity when dismissed.
 */
package com.vallalor.digitalcard.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.request.ScanDataReqBean;
import com.vallalor.digitalcard.databinding.DcActivityScanBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.mvvm.main.ScanViewModel;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.ui.main.certificate.MyWebViewActivity;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.library.kingzxing.CameraScan;
import com.vallalor.library.kingzxing.DecodeConfig;
import com.vallalor.library.kingzxing.DecodeFormatManager;
import com.vallalor.library.kingzxing.DefaultCameraScan;
import com.vallalor.library.kingzxing.analyze.MultiFormatAnalyzer;
import com.vallalor.library.kingzxing.config.ResolutionCameraConfig;
import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.SecretKey;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanActivity extends BaseMVVMActivity<DcActivityScanBinding, ScanViewModel> implements CameraScan.OnScanResultCallback {
    private CameraScan mCameraScan;
    private Handler delayHandler = new Handler();

    private String from;

    @Override
    public void init() {

        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view,
                mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        //初始化CameraScan
        mCameraScan = new DefaultCameraScan(this, mBinding.mPreviewView);


        // Unlike the word scanner, this one analyses the full frame; the decode hints still limit
        // it to QR codes.
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig
                .setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setSupportVerticalCode(true)
                .setSupportLuminanceInvert(true)
                .setFullAreaScan(true);

        mCameraScan.setPlayBeep(false)//设置是否需要扫码成功后播放音频
                .setVibrate(true)//设置是否需要扫码成功后震动
                .setCameraConfig(new ResolutionCameraConfig(this))//设置相机配置
                .setNeedAutoZoom(true)//二维码太小时可自动缩放
                .setNeedTouchZoom(true)//多指触摸滑动对相机进行缩放
                .setDarkLightLux(45f)//设置靠近手机时自动打开闪光灯的lux值，小于0为不自动开启
                .setBrightLightLux(100f)//设置远离手机时自动关闭闪光灯的lux值，小于0或者关闭自动开启后才有效
                .setOnScanResultCallback(this)//设置扫码结果回调
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))//设置二维码分析器
                .setAnalyzeImage(true)//设置是否分析图像，用于相机数据分析
                .startCamera();//启动摄像头预览


    }


    @Override
    protected void onDestroy() {
        // Releases the camera before the base class destroys the activity.
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    public boolean onScanResultCallback(Result result) {

        //判断扫码类型 跳转
        if (isAuth(result.getText())) { //权益登录
            Bundle bundle = new Bundle();
            bundle.putString("code", result.getText());
            // Passes "local" as the source for the auth bridge along with the raw scanned code.
            bundle.putString("from", "local");
            startActivity(AuthBridgeActivity.class, bundle);
            finish();
            return false;
        } else if (result.getText().startsWith("SIGN//")) {

            // Drops the 6-character "SIGN//" prefix: "SIGN//A/B" gives "A/B".
            String dataStr = result.getText().substring(6);
            System.out.println("----> data : " + dataStr);
            //暂停扫码展示数据
            mCameraScan.setAnalyzeImage(false);

            String[] arrs = dataStr.split("/");
            // With fewer than two '/'-separated parts there is no hash and URL to use, so scanning
            // resumes and the code is ignored.
            if (arrs.length < 2) {
                mCameraScan.setAnalyzeImage(true);
                return true;
            }


            // The first part, once Base64-decoded, is both the data to be signed and the hash in
            // the request; the second part decodes to the upload URL.
            String hashStr = Base64.decodeStr(arrs[0]);
            String urlStr = Base64.decodeStr(arrs[1]);

            //拼签名
            EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            SecretKey secretKey = new SecretKey();
            // The signing key is derived on each scan from the stored encrypted mnemonic, not kept
            // in a field.
            secretKey.setPrivateKey(generateSubFirstPrivateKey());
            secretKey.setJsonString(hashStr);
            String signatureValue = encryptionStrategy.applySignData(secretKey);

            //请求三方上传身份验证
            ScanDataReqBean reqBean = new ScanDataReqBean();
            // The request carries the current DID, the hash and its signature; the view model
            // sends it to the URL taken from the code.
            reqBean.setApplicantDid(App.get().getCardInfo().getCurrentDID().getDid());
            reqBean.setHash(hashStr);
            reqBean.setSign(signatureValue);

            mViewModel.uploadDataByUrl(this, urlStr, reqBean);

        } else if (result.getText().startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", result.getText());
            startActivity(MyWebViewActivity.class, bundle);
            finish();
        } else {

            //暂停扫码展示数据
            mCameraScan.setAnalyzeImage(false);

            CommonDialog dialog = new CommonDialog(ScanActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示", "暂不支持", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView dialog) {

                }

                @Override
                public void onSubmit(CenterPopupView dialog) {
                    dialog.dismiss();
                    finish();
                }
            });

            new XPopup.Builder(ScanActivity.this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(dialog)
                    .show();
        }

        return true;
    }

    /**
     * Needs the text to start with "DA", contain "did:" and contain at least one double backslash,
     * then split into at least four parts on double backslashes.
     */
    private boolean isAuth(String text) {

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // The Java literal becomes a regex matching two literal backslash characters. The pattern
        // must match the whole text, and "." does not match line breaks.
        String regExp = "^DA.*did:.*\\\\\\\\.*$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(text);

        if (!matcher.matches()) {
            return false;
        } else {
            // For example, "DA1\\did:2\\3\\4", where each separator is two backslashes, splits
            // into "DA1", "did:2", "3" and "4", so four parts pass.
            String[] opts = text.split("\\\\\\\\");
            if (opts.length >= 4)
                return true;

        }

        return false;
    }

    @Override
    protected ScanViewModel getViewModel() {
        return new ViewModelProvider(this).get(ScanViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {

        // Any view-model request failure shows a dialog that can only be confirmed, and confirming
        // closes the scanner.
        CommonDialog dialog = new CommonDialog(ScanActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示", "操作失败", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {

            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                finish();
            }
        });

        new XPopup.Builder(ScanActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
    }

    @Override
    protected void registerViewModel() {


        // Each upload status change shows a success dialog; the status value itself is not read.
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {


                CommonDialog dialog = new CommonDialog(ScanActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示", "操作成功", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView dialog) {

                    }

                    @Override
                    public void onSubmit(CenterPopupView dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });

                new XPopup.Builder(ScanActivity.this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(dialog)
                        .show();

            }
        });
    }


    /**
     * Rebuilds the signing key in stages. The stored password is unlocked through FingerPrintUtil,
     * and its SHA-1 is used as the SM4 key. That key decrypts the stored privacy JSON, whose
     * mnemonic yields a seed. The private key is then derived from that seed along the path of the
     * current DID's first key request.
     */
    private String generateSubFirstPrivateKey() {
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // The ciphertext is stored as a string, so ISO-8859-1 maps each character back to one byte
        // for SM4; the plaintext bytes are then read as UTF-8 JSON.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));

        CardPrivacyInformationBean informationBean = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(informationBean.getMnemonic());
        // Always uses the first key request of the current DID, so that list must be non-empty.
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }
}
