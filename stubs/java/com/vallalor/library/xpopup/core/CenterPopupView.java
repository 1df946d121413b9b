/*
 * Stand-in replacement for the XPopup library's CenterPopupView (com.lxj.xpopup.core), kept under
 * the package the project imports. Its frame is the dc_xpopup_center_popup_view layout (through
 * DcXpopupCenterPopupViewBinding), centred on the screen; the subclass layout goes into
 * centerPopupContainer. Without a popup width the content is at most 80% of the screen wide, and
 * a match_parent width is that 80%.
 */
package com.vallalor.library.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.databinding.DcXpopupCenterPopupViewBinding;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    View createContent(LayoutInflater inflater) {
        DcXpopupCenterPopupViewBinding frame = DcXpopupCenterPopupViewBinding.inflate(inflater, this, false);
        LayoutParams lp = (LayoutParams) frame.getRoot().getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        addView(frame.getRoot(), lp);
        frame.centerPopupContainer.addView(inflateImpl(inflater, frame.centerPopupContainer));
        return frame.getRoot();
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
