/*
 * Stand-in replacement for the XPopup library's BasePopupView (com.lxj.xpopup.core), kept under
 * the package the project imports. A popup is a full-screen FrameLayout added on show() to the
 * activity's content (android.R.id.content), dimmed when PopupInfo.hasShadowBg, holding the frame
 * and the subclass layout (getImplLayoutId). The first show builds the content and calls onCreate
 * once; every show calls onShow, every dismiss removes the view and calls onDismiss, each with the
 * XPopupCallback. It takes the back key while shown, as the focused view of the window does, and
 * closes on it and on a touch outside its content where the options allow, and when the host
 * activity is destroyed. It is a LifecycleOwner: CREATED after the first show,
 * RESUMED while shown, CREATED again after dismiss, DESTROYED with the host activity.
 * Nothing animates: the popup appears and goes at once (animationDuration is only recorded).
 */
package com.vallalor.library.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.vallalor.library.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private static final int SHADOW_COLOR = Color.parseColor("#7F000000");

    public PopupInfo popupInfo;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean created;
    private boolean showing;
    /** The frame child of this view; touches outside it are outside the popup. */
    private View contentView;
    /** The inflated getImplLayoutId() layout. */
    private View implView;
    private boolean hostObserved;
    private boolean downOutside;
    private int savedSoftInputMode = -1;
    /**
     * The popup stands for a window of its own: while it is the top popup, the views beneath it
     * can't take the focus, and with it the back key, from it.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener keepFocus = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            ViewGroup host = (ViewGroup) getParent();
            if (showing && host != null && host.getChildAt(host.getChildCount() - 1) == BasePopupView.this && !hasFocus()) {
                requestFocus();
            }
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The subclass's own layout, inflated into the popup's frame. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the first show has built the content. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Upper bound in px for the content width when no popup width is set; 0 means none. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Upper bound in px for the content height when no popup height is set; 0 means none. */
    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    protected View getPopupImplView() {
        return implView;
    }

    /**
     * Builds the content into this view and returns the frame child; the default puts the
     * subclass layout straight into the centre.
     */
    View createContent(LayoutInflater inflater) {
        View impl = inflateImpl(inflater, this);
        LayoutParams lp = (LayoutParams) impl.getLayoutParams();
        lp.gravity = android.view.Gravity.CENTER;
        addView(impl, lp);
        return impl;
    }

    /**
     * Inflates getImplLayoutId() with parent's layout params, sized by the popup width/height;
     * without them a match_parent side takes the maximum size, where there is one.
     */
    View inflateImpl(LayoutInflater inflater, ViewGroup parent) {
        implView = inflater.inflate(getImplLayoutId(), parent, false);
        ViewGroup.LayoutParams lp = implView.getLayoutParams();
        if (getPopupWidth() > 0) {
            lp.width = getPopupWidth();
        } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && getMaxWidth() > 0) {
            lp.width = getMaxWidth();
        }
        if (getPopupHeight() > 0) {
            lp.height = getPopupHeight();
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && getMaxHeight() > 0) {
            lp.height = getMaxHeight();
        }
        implView.setLayoutParams(lp);
        return implView;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = findActivity(getContext());
        ViewGroup host = activity.findViewById(android.R.id.content);
        XPopupCallback callback = popupInfo.xPopupCallback;

        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? SHADOW_COLOR : Color.TRANSPARENT);
        setFocusableInTouchMode(true);
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;

        if (!created) {
            created = true;
            contentView = createContent(LayoutInflater.from(getContext()));
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (callback != null) {
                callback.onCreated(this);
            }
        }
        if (callback != null) {
            callback.beforeShow(this);
        }
        observeHost(activity);
        if (Boolean.TRUE.equals(popupInfo.isMoveUpToKeyboard)) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            savedSoftInputMode = attrs.softInputMode;
            activity.getWindow().setSoftInputMode((attrs.softInputMode
                    & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        getViewTreeObserver().addOnGlobalFocusChangeListener(keepFocus);
        requestFocus();
        if (popupInfo.autoFocusEditText) {
            EditText editText = firstEditText(this);
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (callback != null) {
            callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) {
            callback.beforeDismiss(this);
        }
        showing = false;
        getViewTreeObserver().removeOnGlobalFocusChangeListener(keepFocus);
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        if (savedSoftInputMode >= 0) {
            findActivity(getContext()).getWindow().setSoftInputMode(savedSoftInputMode);
            savedSoftInputMode = -1;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (callback != null) {
            callback.onDismiss(this);
        }
    }

    /** The back key reaches the popup, which holds the focus, before the activity; it goes no further. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!showing || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
            dismiss();
        }
        return true;
    }

    /** True from show() until dismiss(). */
    public boolean isShow() {
        return showing;
    }

    /** Reports drags of a bottom popup's frame to the callback. */
    void dispatchDrag(int value, float percent, boolean upOrLeft) {
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDrag(this, value, percent, upOrLeft);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        if (child == contentView) {
            parentWidthMeasureSpec = limit(parentWidthMeasureSpec, getPopupWidth() > 0 ? 0 : getMaxWidth());
            parentHeightMeasureSpec = limit(parentHeightMeasureSpec, getPopupHeight() > 0 ? 0 : getMaxHeight());
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    /** Reached by touches that no view of the popup took. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean outside = contentView == null
                || event.getX() < contentView.getLeft() || event.getX() >= contentView.getRight()
                || event.getY() < contentView.getTop() || event.getY() >= contentView.getBottom();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downOutside = outside;
            if (outside && popupInfo.isTouchThrough) {
                // Not taking the down event lets the views beneath the popup receive the gesture.
                clickOutside();
                return false;
            }
        } else if (action == MotionEvent.ACTION_UP && downOutside && outside) {
            clickOutside();
        }
        return true;
    }

    private void clickOutside() {
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onClickOutside(this);
        }
        if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            dismiss();
        }
    }

    private void observeHost(Activity activity) {
        if (hostObserved || !(activity instanceof LifecycleOwner)) {
            return;
        }
        hostObserved = true;
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    dismiss();
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
            }
        });
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
