/*
 * Scans a QR code, either live from the camera preview or from an image picked in the gallery, and
 * checks the decoded text against the format expected by the caller's "from" extra. Camera results
 * come in through onScanResultCallback. Gallery images are decoded into a bitmap, parsed on a
 * worker thread, and handed back to the main thread through mHandler. Both paths end in
 * setScanResult, which posts the text, or an empty string if it fails the check, to the
 * "SCAN_RESULT_EVENT" bus and then closes the activity.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityScanWordBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.vallalor.library.kingzxing.CameraScan;
import com.vallalor.library.kingzxing.DecodeConfig;
import com.vallalor.library.kingzxing.DecodeFormatManager;
import com.vallalor.library.kingzxing.DefaultCameraScan;
import com.vallalor.library.kingzxing.analyze.MultiFormatAnalyzer;
import com.vallalor.library.kingzxing.config.ResolutionCameraConfig;
import com.vallalor.library.kingzxing.util.CodeUtils;
import com.google.zxing.Result;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.InputStream;

public class ScanWordActivity extends BaseActivity<DcActivityScanWordBinding> implements CameraScan.OnScanResultCallback {
    private CameraScan mCameraScan;
    private Handler delayHandler = new Handler();

    public static final String FROM_IMPORT_WORD = "importWord";
    public static final String FROM_VERIFICATION_COUPON = "verificationCoupon";


    /**
     * Caller mode read from the intent's "from" extra; setScanResult compares it with
     * FROM_IMPORT_WORD and FROM_VERIFICATION_COUPON, so it must be set before any result arrives.
     */
    private String from;

    @Override
    public void init() {

        ImmersionBar.with(this)
                .statusBarColor(R.color.c_00000000)
                .init();

        //初始化CameraScan
        mCameraScan = new DefaultCameraScan(this, mBinding.mPreviewView);




        // Decodes QR codes only, accepts rotated and inverted-luminance codes, and scans a limited
        // area rather than the whole frame.
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig
                .setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setSupportVerticalCode(true)
                .setSupportLuminanceInvert(true)
                .setFullAreaScan(false);

        // The camera reports each decoded code to this activity's onScanResultCallback.
        mCameraScan.setPlayBeep(true)//设置是否需要扫码成功后播放音频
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
        mBinding.closeIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        mBinding.galleryView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ScanWordActivity.this.openGallery();
            }
        });



    }




    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the base class tears the activity down, so the preview and
        // analyzer stop first.
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        String resultData = result.getText();
        // Every camera result goes through the same validation as a gallery result, so one
        // successful decode finishes the activity.
        setScanResult(resultData);
        return false;
    }





    @SuppressLint("AutoDispose")
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Request code 1000 is the value onActivityResult checks to recognise the gallery pick.
        startActivityForResult(intent, 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The loading view stays up until mHandler delivers the parse result; it is hidden
            // here only if opening or decoding the image throws.
            showLoadingView(true);
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
                // The bitmap is decoded on the main thread, and the stream is closed right after,
                // before the worker thread starts.
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) inputStream.close();

                // decode the picked image off the main thread, deliver the result via mHandler
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String result = CodeUtils.parseCode(bitmap);
                            // what is set to 1, but mHandler does not read it; it only uses obj.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            } catch (Exception e) {
                e.printStackTrace();
                showLoadingView(false);
            }
        }

    }


    /**
     * Posts to the bus and then always finishes, whether or not the text passes the check, so a
     * listener must treat an empty string as a failed scan.
     */
    private void setScanResult(String words) {

        // A string that matches neither mode constant falls through to the empty-string post.
        if (from.equals(FROM_IMPORT_WORD) && checkWords(words)) {
            LiveEventBus.get("SCAN_RESULT_EVENT").post(words);
        } else if (from.equals(FROM_VERIFICATION_COUPON) && checkCoupon(words)) {
            LiveEventBus.get("SCAN_RESULT_EVENT").post(words);
        } else {
            LiveEventBus.get("SCAN_RESULT_EVENT").post("");
        }

        finish();
    }

    private boolean checkWords(String words) {
        if (!TextUtils.isEmpty(words)) {
            // Needs exactly 12 comma-separated fields: "a,b,c,d,e,f,g,h,i,j,k,l" passes, while 11
            // or 13 fields fail.
            String[] args = words.split(",");
            if (args.length == 12) {
                return true;
            }
        }
        return false;
    }

    private boolean checkCoupon(String words) {
        // Coupon text passes only if it is non-empty and contains the substring "vcgeturl".
        if (!TextUtils.isEmpty(words) && words.contains("vcgeturl")) {
            return true;
        }
        return false;
    }


    /**
     * Bound to the main looper so the worker thread's result reaches the UI thread, where the
     * loading view can be hidden.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);
            showLoadingView(false);
            // Appending "" turns a null result into the text "null". That text has one
            // comma-separated field and no "vcgeturl", so it fails both checks and posts "".
            setScanResult(msg.obj + "");
        }
    };


}
