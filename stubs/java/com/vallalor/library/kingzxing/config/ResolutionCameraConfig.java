/*
 * Stand-in replacement for ZXingLite's ResolutionCameraConfig (com.king.zxing.config), kept under
 * the package the project imports: the camera configuration that picks a preview resolution near
 * the screen's. The camera is a device that cannot be had here, so it configures nothing.
 */
package com.vallalor.library.kingzxing.config;

import android.content.Context;

public class ResolutionCameraConfig extends CameraConfig {

    public ResolutionCameraConfig(Context context) {
    }
}
