/*
 * Stand-in replacement for the XPopup library's VerticalRecyclerView (com.lxj.xpopup.widget), kept
 * under the package the project imports. Only the view type that the dc_xpopup_*_impl_list binding
 * names, so that layout inflates; the project shows no popup that uses it, so it adds nothing to
 * its base class.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
