/*
 * Base for the app's activities: on create it inflates the subclass's view binding by reflection,
 * sets it as content, registers the activity with ActivityManager and then calls the subclass
 * hooks init() and initData(). initToolBar stores a right-icon resource and a menu callback that
 * onCreateOptionsMenu and onOptionsItemSelected read later, so toolbar setup has to happen before
 * the menu is built. A loading popup, built on first use, backs showLoadingView, and onDestroy
 * removes the activity from ActivityManager.
 */
package com.vallalor.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.vallalor.common.util.ActivityManager;
import com.vallalor.digitalcard.R;
import com.gyf.immersionbar.ImmersionBar;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.impl.LoadingPopupView;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity基类
 */
abstract public class BaseActivity<B extends ViewBinding> extends AppCompatActivity implements IStatusView {
    /**
     * Built on the first showLoadingView(true) and reused after that; it stays null until then.
     */
    private LoadingPopupView mLoadingDialog;
    /**
     * Drawable for the single right-hand menu item; 0 means no menu is inflated.
     */
    private int rightRes;
    /**
     * Null until initToolBar runs, and while it is null, menu clicks fall through to the default
     * handling.
     */
    private OnMenuCallback menuCallback;
    protected BaseActivity activity;
    protected String TAG = getClass().getSimpleName();

    protected B mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set before init() runs, so subclasses can use mBinding in
        // init() and initData().
        setContentView(createViewBinding());
        ActivityManager.getInstance().addActivity(this);
        activity = this;
        init();
        initData();
    }

    /**
     * Reads the first type argument of the direct generic superclass, e.g. ActivityMainBinding for
     * a class declared as extends BaseActivity<ActivityMainBinding>, and calls its static
     * inflate(LayoutInflater). The concrete class must name the binding there; if the superclass
     * is not parameterized or reflection fails, mBinding stays null and getRoot() throws
     * NullPointerException.
     */
    private View createViewBinding() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                Class<B> clazz = (Class<B>) ((ParameterizedType) type).getActualTypeArguments()[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                // The target is null because inflate is a static method of the generated binding
                // class.
                mBinding = (B) method.invoke(null, getLayoutInflater());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mBinding.getRoot();
    }

    public abstract void init();
    public abstract void initData();

    /**
     * color is used both as a status-bar color and as a background resource, so it must be a color
     * resource id. A right_icon of 0 leaves rightRes unchanged, and a null callback installs one
     * whose back click finishes the activity and whose right click does nothing.
     */
    protected void initToolBar(int color, boolean isShowBack, int icon_back, int right_icon, View statusBarView, Toolbar toolbar, OnMenuCallback menuCallback) {
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarColor(color).init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isShowBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(icon_back);
        }
        if (0 != right_icon) {
            rightRes = right_icon;
        }
        if (null == menuCallback) {
            this.menuCallback = new OnMenuCallback() {
                @Override
                public void onBackClick() {
                    finish();
                }
            };
        } else {
            this.menuCallback = menuCallback;
        }
        toolbar.setBackgroundResource(color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no right icon no items are added, but returning true still lets the menu be shown.
        if (0 != rightRes) {
            getMenuInflater().inflate(R.menu.dc_menu, menu);
            // The first item of dc_menu is taken to be the right button whose id
            // onOptionsItemSelected checks.
            menu.getItem(0).setIcon(rightRes);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (null != menuCallback) {
            int id = item.getItemId();
            // R.id.right is the item inflated from dc_menu; android.R.id.home is the up arrow,
            // enabled only when isShowBack was true.
            if (id == R.id.right) {
                menuCallback.onRightClick();
                return true;
            } else if (id == android.R.id.home) {
                menuCallback.onBackClick();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the click they
     * need.
     */
    public static class OnMenuCallback {
        public void onRightClick() {
        }

        public void onBackClick() {
        }
    }


    //防多次点击
    public abstract class OnSingleClickListener implements View.OnClickListener {
        /**
         * Each listener keeps its own timestamp, and lastClickTime starts at 0, so the first click
         * fires. With clicks at 1000, 1500 and 1900 ms, the second is dropped (500 < 800) and the
         * third fires (900 ms after the last accepted one).
         */
        private static final int MIN_CLICK_DELAY_TIME = 800;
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
            // Forwards every click without throttling.
            onMultiClick(v);
        }

        public abstract void onMultiClick(View view);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //压栈子类可定义
    public void pushActivity() {
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showLoadingView(Boolean isShow) {
        // isShow is unboxed, so a null Boolean throws NullPointerException. A hide request before
        // any show does nothing, because the popup is only created on a show request.
        if (isShow) {
            if (null == mLoadingDialog) {
                mLoadingDialog= (LoadingPopupView)new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading("正在加载中")
                ;
            }
            mLoadingDialog.show();
        } else if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Empty default; subclasses override it to show their own error or empty state.
     */
    @Override
    public void showErrorView(String msg) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the manager does not keep destroyed
        // activities.
        ActivityManager.getInstance().removeActivity(this);
    }
}
