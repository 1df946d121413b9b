/*
 * Stand-in replacement for ZXingLite's Analyzer (com.king.zxing.analyze), kept under the package
 * the project imports. Looks for a code in one camera frame, given as its luminance (Y) plane,
 * one byte per pixel row by row; returns null when it finds none.
 */
package com.vallalor.library.kingzxing.analyze;

import com.google.zxing.Result;

public interface Analyzer {
    Result analyze(byte[] data, int width, int height);
}
