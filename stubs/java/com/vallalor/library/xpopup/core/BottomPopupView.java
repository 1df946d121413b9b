/*
 * Stand-in replacement for the XPopup library's BottomPopupView (com.lxj.xpopup.core), kept under
 * the package the project imports. Its frame is the dc_xpopup_bottom_popup_view layout (through
 * DcXpopupBottomPopupViewBinding), a SmartDragLayout across the bottom of the screen holding the
 * subclass layout; when PopupInfo.enableDrag, dragging it down far enough dismisses the popup.
 */
package com.vallalor.library.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.databinding.DcXpopupBottomPopupViewBinding;
import com.vallalor.library.xpopup.widget.SmartDragLayout;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    View createContent(LayoutInflater inflater) {
        DcXpopupBottomPopupViewBinding frame = DcXpopupBottomPopupViewBinding.inflate(inflater, this, false);
        LayoutParams lp = (LayoutParams) frame.getRoot().getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        addView(frame.getRoot(), lp);
        SmartDragLayout container = frame.bottomPopupContainer;
        container.addView(inflateImpl(inflater, container));
        container.enableDrag(popupInfo.enableDrag);
        container.setOnCloseListener(new SmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onDrag(int y, float percent, boolean isScrollUp) {
                dispatchDrag(y, percent, isScrollUp);
            }
        });
        return frame.getRoot();
    }
}
