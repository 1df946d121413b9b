/*
 * Stand-in replacement for the XPopup library's XPopupCallback (com.lxj.xpopup.interfaces), kept
 * under the package the project imports. BasePopupView calls these at the matching points of a
 * popup's life: created once, before/after showing, before/after dismissing, back key, outside
 * click, and drag of a bottom popup. onKeyBoardStateChanged is declared for implementers only.
 */
package com.vallalor.library.xpopup.interfaces;

import com.vallalor.library.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /**
     * Asked only when the popup may close on back; true keeps the popup open.
     */
    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
