/*
 * Stand-in replacement for the XPopup library's PartShadowContainer (com.lxj.xpopup.widget), kept
 * under the package the project imports. Only the view type that the
 * dc_xpopup_partshadow_popup_view binding names, so that layout inflates; the project shows no
 * popup that uses it, so it adds nothing to its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PartShadowContainer extends FrameLayout {

    public PartShadowContainer(Context context) {
        super(context);
    }

    public PartShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
