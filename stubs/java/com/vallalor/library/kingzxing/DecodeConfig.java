/*
 * Stand-in replacement for ZXingLite's DecodeConfig (com.king.zxing), kept under the package the
 * project imports. How MultiFormatAnalyzer decodes a camera frame: the ZXing hints, whether to try
 * the frame turned by 90 degrees and with inverted luminance, and whether to scan the whole frame
 * or only the centred square of 80% of its shorter side.
 */
package com.vallalor.library.kingzxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeConfig {
    private Map<DecodeHintType, Object> hints;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;
    private boolean fullAreaScan;
    private final float areaRectRatio = 0.8f;

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    public DecodeConfig setSupportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public DecodeConfig setSupportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        this.fullAreaScan = fullAreaScan;
        return this;
    }

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }

    public boolean isSupportVerticalCode() {
        return supportVerticalCode;
    }

    public boolean isSupportLuminanceInvert() {
        return supportLuminanceInvert;
    }

    public boolean isFullAreaScan() {
        return fullAreaScan;
    }

    public float getAreaRectRatio() {
        return areaRectRatio;
    }
}
