/*
 * Stand-in replacement for the XPopup library (com.lxj.xpopup.XPopup), which is not served by
 * Maven Central; kept under the package the project imports. Only XPopup.Builder with the options
 * the project sets: it collects them in a PopupInfo and gives it to the popup it returns, which
 * shows itself over the activity on show().
 */
package com.vallalor.library.xpopup;

import android.content.Context;

import com.vallalor.library.xpopup.core.BasePopupView;
import com.vallalor.library.xpopup.core.PopupInfo;
import com.vallalor.library.xpopup.impl.LoadingPopupView;
import com.vallalor.library.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Dims the screen behind the popup. */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean isDismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = isDismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean isDismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside;
            return this;
        }

        /** Width in px of the popup's own layout. */
        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        /** Height in px of the popup's own layout. */
        public Builder popupHeight(int height) {
            popupInfo.popupHeight = height;
            return this;
        }

        /** Duration in ms of the fade-in. */
        public Builder animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return this;
        }

        /** Touches outside the popup also reach the views beneath it. */
        public Builder isTouchThrough(boolean isTouchThrough) {
            popupInfo.isTouchThrough = isTouchThrough;
            return this;
        }

        /** Whether a bottom popup can be dragged down to close it. */
        public Builder enableDrag(boolean enableDrag) {
            popupInfo.enableDrag = enableDrag;
            return this;
        }

        /** The activity window resizes above the soft keyboard while the popup shows. */
        public Builder moveUpToKeyboard(Boolean isMoveUp) {
            popupInfo.isMoveUpToKeyboard = isMoveUp;
            return this;
        }

        /** Focuses the popup's first EditText and opens the keyboard on show. */
        public Builder autoFocusEditText(boolean autoFocusEditText) {
            popupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback xPopupCallback) {
            popupInfo.xPopupCallback = xPopupCallback;
            return this;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context).setTitle(title);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
