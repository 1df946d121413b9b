/*
 * Stand-in replacement for the XPopup library's PopupDrawerLayout (com.lxj.xpopup.widget), kept
 * under the package the project imports. Only the view type that the dc_xpopup_drawer_popup_view
 * binding names, so that layout inflates; the project shows no popup that uses it, so it adds
 * nothing to its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PopupDrawerLayout extends FrameLayout {

    public PopupDrawerLayout(Context context) {
        super(context);
    }

    public PopupDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
