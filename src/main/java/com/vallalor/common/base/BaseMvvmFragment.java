/*
 * Fragment counterpart of BaseMVVMActivity: in onCreateView, before the binding is inflated, it
 * gets the view model from the subclass and observes its loading and error LiveData against the
 * view's lifecycle, passing values to showLoadingView and requestError.
 */
package com.vallalor.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.common.mvvm.ErrorData;

public abstract class BaseMvvmFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB> {

    protected VM mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBinding is still null at this point, so getViewModel and registerViewModel must not use
        // it.
        mViewModel = getViewModel();
        registerDefaultEvent();
        registerViewModel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract VM getViewModel();

    /**
     * Observers tied to the view lifecycle are removed when the view is destroyed, so a recreated
     * view registers new ones without duplicates. Values arrive only once that lifecycle is
     * started, after onViewCreated has built the loading popup.
     */
    private void registerDefaultEvent() {
        //将当前Fragment视图的lifecycleOwner绑定到observe()中,以感知lifecycle
        mViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isShow -> {
            showLoadingView(isShow);
        });
        mViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), error -> {
            requestError(error);
        });
    }

    protected abstract void requestError(ErrorData error);
    protected abstract void registerViewModel();
}
