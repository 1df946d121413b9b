/*
 * Adds a view model to BaseActivity: before the base onCreate inflates the binding, it gets the
 * model from the subclass and observes its loading and error LiveData, passing values to
 * showLoadingView and to the abstract requestError.
 */
package com.vallalor.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;
import com.blankj.utilcode.util.LogUtils;

public abstract class BaseMVVMActivity<B extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<B> {

    protected VM mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so getViewModel and registerViewModel must not use mBinding,
        // which is still null. LiveData values reach the observers only once the activity is
        // started, which is after init() and initData().
        mViewModel = getViewModel();
        registerDefaultEvent();
        registerViewModel();
        super.onCreate(savedInstanceState);
        LogUtils.d("BaseActivity", getClass().getSimpleName());
    }

    protected abstract VM getViewModel();

    private void registerDefaultEvent() {
        mViewModel.getLoadingLiveData().observe(this, isShow -> {
            showLoadingView(isShow);
        });
        mViewModel.getErrorLiveData().observe(this, error -> {
            requestError(error);
        });
    }

    protected abstract void requestError(ErrorData error);
    protected abstract void registerViewModel();
}
