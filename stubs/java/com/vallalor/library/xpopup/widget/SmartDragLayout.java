/*
 * Stand-in replacement for the XPopup library's SmartDragLayout (com.lxj.xpopup.widget), kept
 * under the package the project imports; root of the dc_xpopup_bottom_popup_view layout. A
 * FrameLayout that, while drag is enabled, follows a downward drag of its content and on release
 * either calls OnCloseListener.onClose (dragged past a third of its height) or springs back.
 */
package com.vallalor.library.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Intercepts a gesture only once the finger has moved down more than the touch slop since
 * ACTION_DOWN. It then shifts itself by the downward offset, clamped at zero, and reports percent
 * as 1 − dy/height. On release or cancel it resets the shift and calls onClose when the shift was
 * past a third of the height.
 */
public class SmartDragLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();

        void onDrag(int y, float percent, boolean isScrollUp);
    }

    private boolean enableDrag = true;
    private OnCloseListener listener;
    private final int touchSlop;
    private float downY;
    private float lastDy;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void enableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            lastDy = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastDy = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = Math.max(0, ev.getRawY() - downY);
                setTranslationY(dy);
                if (listener != null && getHeight() > 0) {
                    listener.onDrag((int) dy, 1f - dy / getHeight(), dy < lastDy);
                }
                lastDy = dy;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean close = getTranslationY() > getHeight() / 3f;
                setTranslationY(0);
                if (close && listener != null) {
                    listener.onClose();
                }
                return true;
            }
            default:
                return true;
        }
    }
}
