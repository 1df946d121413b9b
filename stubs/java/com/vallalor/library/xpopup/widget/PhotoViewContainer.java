/*
 * Stand-in replacement for the XPopup library's PhotoViewContainer (com.lxj.xpopup.widget), kept
 * under the package the project imports. Only the view type that the
 * dc_xpopup_image_viewer_popup_view binding names, so that layout inflates; the project shows no
 * popup that uses it, so it adds nothing to its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhotoViewContainer extends FrameLayout {

    public PhotoViewContainer(Context context) {
        super(context);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
