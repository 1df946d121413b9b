/*
 * Stand-in replacement for the XPopup library's BlankView (com.lxj.xpopup.widget), kept under the
 * package the project imports. Only the view type that the dc_xpopup_image_viewer_popup_view
 * binding names, so that layout inflates; the project shows no popup that uses it, so it adds
 * nothing to its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlankView extends View {

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
