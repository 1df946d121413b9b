/*
 * Stand-in replacement for the XPopup library's CheckView (com.lxj.xpopup.widget), kept under the
 * package the project imports. Only the view type that the dc_xpopup_adapter_text_match binding
 * names, so that layout inflates; the project shows no popup that uses it, so it adds nothing to
 * its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
