/*
 * Centered slider-captcha dialog driven by LoginByPhoneViewModel. Each show resets the drag view
 * to a placeholder image with the slider locked and asks the view model for a puzzle; the
 * CaptchaGetIt observer then loads the base and jigsaw images and unlocks the slider. Dropping the
 * slider sends its position to checkCaptcha, and the LiveData observers react to the outcome.
 * Success plays the ok state and reports the captcha string 500 ms later, error 112 plays fail and
 * fetches a new puzzle, and error 111 locks the slider and shows the message.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.mvvm.main.apply.LoginByPhoneViewModel;
import com.vallalor.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.vallalor.digitalcard.view.captcha.model.CaptchaGetIt;
import com.vallalor.digitalcard.view.captcha.utils.ImageUtil;
import com.vallalor.digitalcard.view.captcha.widget.DragImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.CenterPopupView;

public class CaptchaDialog extends CenterPopupView {

    private OnDialogClickListener listener;
    private WebView mWebView;
    private DragImageView dragView;
    private TextView refreshTv;
    private String baseImageBase64;
    private String slideImageBase64;
    /**
     * Supplied by the caller; the dialog only triggers loads and checks on it and observes its
     * LiveData.
     */
    private LoginByPhoneViewModel mViewModel;

    public CaptchaDialog(@NonNull Context context, OnDialogClickListener listener,LoginByPhoneViewModel mViewModel) {
        super(context);
        this.listener = listener;
        this.mViewModel = mViewModel;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_captcha;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initViewModel();
    }

    private void initView() {
        refreshTv = findViewById(R.id.refresh_tv);
        dragView = findViewById(R.id.drag_view);
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Refresh requests a new puzzle; the images change only once the CaptchaGetIt observer
        // fires.
        refreshTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.loadCaptcha(CaptchaDialog.this);
            }
        });
        dragView.setDragListener(new DragImageView.DragListener() {
            @Override
            public void onDrag(double position) {
                // The drag view reports where the slider was released, and the view model decides
                // whether that position matches.
                mViewModel.checkCaptcha(CaptchaDialog.this,position);
            }
        });
    }

    private void initViewModel() {
        // The observers are tied to this popup as lifecycle owner, so delivery follows the popup's
        // lifecycle.
        mViewModel.getCaptchaGetIt().observe(this, new Observer<CaptchaGetIt>() {
            @Override
            public void onChanged(CaptchaGetIt captchaGetIt) {
                loadCaptcha(captchaGetIt);
            }
        });
        mViewModel.getCaptchaCheckIt().observe(this, new Observer<CaptchaCheckIt>() {
            @Override
            public void onChanged(CaptchaCheckIt captchaCheckIt) {
                dragView.ok();
                // The 500 ms delay leaves the ok state visible before the listener, which may
                // close the dialog, is called. The no-argument Handler posts to the looper of the
                // thread running this observer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null){
                            listener.onSuccess(CaptchaDialog.this,captchaCheckIt.getCaptchaStr());
                        }
                    }
                },500);
            }
        });
        mViewModel.getErrorLiveData().observe(this, error -> {
            // Type 111 keeps the current puzzle and only locks the slider with a message, while
            // 112 marks a wrong position and replaces the puzzle. Other error types are ignored.
            if (error.type == 111){
                dragView.setSBUnMove(false);
                ToastUtils.showLong(error.msg);
            }else if (error.type == 112){
                dragView.fail();
                mViewModel.loadCaptcha(this);
            }
        });

    }

    @Override
    protected void onShow() {

        // The request is sent before the placeholder is set up, so the placeholder shows until the
        // observer's loadCaptcha replaces it.
        mViewModel.loadCaptcha(this);
        dragView.reset();
        Bitmap bitmap = ImageUtil.getBitmap(getContext(), R.drawable.dc_bg_default);
        dragView.setUp(bitmap,bitmap);
        dragView.setSBUnMove(false);
        super.onShow();
    }

    /**
     * Both images arrive as Base64 and are decoded to bitmaps before setUp; the slider is unlocked
     * only after real images are in place.
     */
    public void loadCaptcha(CaptchaGetIt data) {
        baseImageBase64 = data.getOriginalImageBase64();
        this.slideImageBase64 = data.getJigsawImageBase64();
        dragView.setUp(ImageUtil.base64ToBitmap(baseImageBase64), ImageUtil.base64ToBitmap(slideImageBase64));
        dragView.setSBUnMove(true);
    }


    class JavaScriptInterface {
        @JavascriptInterface
        public void captchaSuccess() {
            dismiss();
        }

        @JavascriptInterface
        public void captchaClose() {
            dismiss();
        }
    }





    public interface OnDialogClickListener {
        void onSuccess(CenterPopupView dialog,String captchaStr);
    }
}
