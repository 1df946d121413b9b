/*
 * Plain stand-in for the Baidu OCR UI module's CropView (com.baidu.ocr.ui.crop), which is shipped
 * only as source inside Baidu's SDK zip and not served by any Maven registry. The OCR camera is a
 * device and service that cannot be had here; nothing in the project's code calls this view, only
 * the bd_ocr_* layouts name it, so it is a plain View with the constructors layouts use.
 */
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
