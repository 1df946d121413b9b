/*
 * Stand-in replacement for the XPopup library's BubbleLayout (com.lxj.xpopup.widget), kept under
 * the package the project imports. Only the view type that the dc_xpopup_bubble_attach_popup_view
 * binding names, so that layout inflates; the project shows no popup that uses it, so it adds
 * nothing to its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
