/*
 * Stand-in replacement for ZXingLite's CameraScan (com.king.zxing), kept under the package the
 * project imports: the scanner interface the scan screens hold. DefaultCameraScan implements it.
 * When the result callback returns false the scanner ends the screen with the text as result
 * (extra SCAN_RESULT); true means the screen handled the result itself.
 */
package com.vallalor.library.kingzxing;

import com.google.zxing.Result;
import com.vallalor.library.kingzxing.analyze.Analyzer;
import com.vallalor.library.kingzxing.config.CameraConfig;

public abstract class CameraScan {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    public abstract CameraScan setPlayBeep(boolean playBeep);

    public abstract CameraScan setVibrate(boolean vibrate);

    public abstract CameraScan setCameraConfig(CameraConfig cameraConfig);

    public abstract CameraScan setNeedAutoZoom(boolean needAutoZoom);

    public abstract CameraScan setNeedTouchZoom(boolean needTouchZoom);

    public abstract CameraScan setDarkLightLux(float lightLux);

    public abstract CameraScan setBrightLightLux(float lightLux);

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);

    public abstract CameraScan setAnalyzer(Analyzer analyzer);

    public abstract CameraScan setAnalyzeImage(boolean analyze);

    public abstract void startCamera();

    public abstract void release();

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);
    }
}
