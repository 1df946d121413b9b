/*
 * Plain stand-in for the Baidu OCR UI module's OCRCameraLayout (com.baidu.ocr.ui.camera), which is
 * shipped only as source inside Baidu's SDK zip and not served by any Maven registry. The OCR
 * camera is a device and service that cannot be had here; nothing in the project's code calls this
 * view, only the bd_ocr_* layouts name it, so it is a plain FrameLayout with the constructors
 * layouts use.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OCRCameraLayout extends FrameLayout {

    public OCRCameraLayout(Context context) {
        super(context);
    }

    public OCRCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
