/*
 * The status hooks every base screen offers: a loading indicator, an error state and an empty
 * state. BaseActivity and BaseFragment implement it; BaseMVVMActivity and BaseMvvmFragment feed
 * showLoadingView from the view model's loading LiveData.
 */
package com.vallalor.common.base;

public interface IStatusView {
    void showLoadingView(Boolean isShow);

    void showErrorView(String msg);

    void showEmptyView();
}
