/*
 * Stand-in replacement for the XPopup library's PopupInfo (com.lxj.xpopup.core): the options an
 * XPopup.Builder collects and hands to the popup it creates. Defaults follow the library: shadow,
 * dismiss on back and on outside touch, drag for bottom popups, move up to keyboard and focus the
 * first EditText are on; touch-through is off.
 */
package com.vallalor.library.xpopup.core;

import com.vallalor.library.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isMoveUpToKeyboard = true;
    public boolean isTouchThrough = false;
    public boolean enableDrag = true;
    public boolean autoFocusEditText = true;
    /** 0 means the size comes from the layout. */
    public int popupWidth;
    public int popupHeight;
    /** Negative means the default duration. */
    public int animationDuration = -1;
    public XPopupCallback xPopupCallback;
}
