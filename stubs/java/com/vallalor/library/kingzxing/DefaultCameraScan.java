/*
 * Stand-in replacement for ZXingLite's DefaultCameraScan (com.king.zxing), kept under the package
 * the project imports. The camera is a device that cannot be had here: this scanner's camera "sees"
 * the image file named by the system property dc.camera.image, and sees nothing when it is unset.
 * startCamera() posts one frame to the main thread: the image is shown in the PreviewView, and if
 * image analysis is on, its luminance goes through the analyzer (the real ZXing decoder). A code
 * found is handed to the OnScanResultCallback as a camera scan would; a false return ends the
 * activity with RESULT_OK and the text under SCAN_RESULT. Beep, vibration, zoom, torch light
 * levels and the camera config are device settings and are only accepted.
 */
package com.vallalor.library.kingzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.Result;
import com.vallalor.library.kingzxing.analyze.Analyzer;
import com.vallalor.library.kingzxing.config.CameraConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultCameraScan extends CameraScan {
    /** System property naming the image file the stand-in camera sees. */
    public static final String CAMERA_IMAGE_PROPERTY = "dc.camera.image";

    private final FragmentActivity activity;
    private final PreviewView previewView;
    private OnScanResultCallback callback;
    private Analyzer analyzer;
    private volatile boolean analyzeImage = true;
    private boolean resultHandled;
    private boolean released;

    public DefaultCameraScan(FragmentActivity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    @Override
    public CameraScan setPlayBeep(boolean playBeep) {
        return this;
    }

    @Override
    public CameraScan setVibrate(boolean vibrate) {
        return this;
    }

    @Override
    public CameraScan setCameraConfig(CameraConfig cameraConfig) {
        return this;
    }

    @Override
    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        return this;
    }

    @Override
    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        return this;
    }

    @Override
    public CameraScan setDarkLightLux(float lightLux) {
        return this;
    }

    @Override
    public CameraScan setBrightLightLux(float lightLux) {
        return this;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    @Override
    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    @Override
    public void startCamera() {
        final String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                Bitmap frame;
                try (InputStream in = new FileInputStream(path)) {
                    frame = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return;
                }
                if (frame == null) {
                    return;
                }
                ImageView shown = new ImageView(activity);
                shown.setScaleType(ImageView.ScaleType.CENTER_CROP);
                shown.setImageBitmap(frame);
                previewView.addView(shown);
                if (analyzeImage && analyzer != null) {
                    Result result = analyzer.analyze(luminance(frame), frame.getWidth(), frame.getHeight());
                    if (result != null) {
                        handleResult(result);
                    }
                }
            }
        });
    }

    private void handleResult(Result result) {
        if (resultHandled || !analyzeImage) {
            return;
        }
        resultHandled = true;
        if (callback != null && callback.onScanResultCallback(result)) {
            resultHandled = false;
            return;
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, result.getText());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** The Y plane a camera would deliver for this picture. */
    private static byte[] luminance(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] y = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            y[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        return y;
    }

    @Override
    public void release() {
        released = true;
        analyzeImage = false;
    }
}
