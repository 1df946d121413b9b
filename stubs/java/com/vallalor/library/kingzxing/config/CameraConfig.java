/*
 * Stand-in replacement for ZXingLite's CameraConfig (com.king.zxing.config), kept under the package
 * the project imports: the camera settings CameraScan.setCameraConfig takes. The camera is a device
 * that cannot be had here, so it holds nothing.
 */
package com.vallalor.library.kingzxing.config;

public class CameraConfig {
}
