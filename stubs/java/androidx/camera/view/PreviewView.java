/*
 * Plain stand-in for CameraX's PreviewView (androidx.camera:camera-view), which Maven Central does
 * not serve. The camera is a device: this is an empty FrameLayout for the scan layouts, into which
 * the stand-in DefaultCameraScan puts the picture its camera "sees".
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
