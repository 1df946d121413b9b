/*
 * Base for fragments hosted by a BaseActivity: onAttach keeps the host, onCreateView inflates by
 * reflection the view binding named as the first type argument, and onViewCreated builds the
 * loading popup before calling the subclass hooks init() and initData(). startActivity and
 * showLoadingView depend on this order, because they use the host and the popup set up in those
 * callbacks.
 */
package com.vallalor.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.impl.LoadingPopupView;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

abstract public class BaseFragment<VB extends ViewBinding> extends Fragment implements IStatusView {
    private LoadingPopupView mLoadingDialog;
    /**
     * Set in onAttach; the host must be a BaseActivity or the cast throws ClassCastException.
     */
    public BaseActivity context;
    protected String TAG = getClass().getSimpleName();
    protected VB mBinding;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in BaseActivity, the concrete class must name its binding type directly; if
        // reflection fails, mBinding stays null and getRoot() throws NullPointerException.
        createViewBinding(inflater, container);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt every time a view is created, before init(), so subclasses may show loading from
        // init() or initData(). A showLoadingView call before this point throws
        // NullPointerException.
        mLoadingDialog = (LoadingPopupView) new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("正在加载中");
        init();
        initData();
    }

    private void createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                Class<VB> clazz = (Class<VB>) ((ParameterizedType) type).getActualTypeArguments()[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                mBinding = (VB) method.invoke(null, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void init();
    public abstract void initData();

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the host captured in onAttach, so it works only while the fragment is attached.
        intent.setClass(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //防多次点击
    public abstract class OnSingleClickListener implements View.OnClickListener {
        /**
         * Same throttle as in BaseActivity but with a 1000 ms gap: a click 900 ms after the last
         * accepted one is dropped, and one at 1000 ms fires.
         */
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime;
        public abstract void onSingleClick(View v);
        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onSingleClick(v);
            }
        }
    }

    //多次点击
    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onMultiClick(v);
        }

        public abstract void onMultiClick(View view);
    }

    @Override
    public void showLoadingView(Boolean isShow) {
        if (isShow) {
            // Skips show() when the popup is already visible, so repeated true values do not
            // stack.
            if (!mLoadingDialog.isShow()) {
                mLoadingDialog.show();
            }
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorView(String msg) {
    }

    @Override
    public void showEmptyView() {
    }
}
