/*
 * Base of the app's view models. It holds the two LiveData that BaseMVVMActivity and
 * BaseMvvmFragment observe: errorLiveData, which subclasses post ErrorData to directly, and the
 * loading flag that showLoading and hideLoading post. BaseLoadingObserver is the request observer
 * tied to a view model: it shows loading when the request is subscribed and hides it before the
 * result or the failure is handed on.
 */
package com.vallalor.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallalor.common.net.base.BaseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseViewModel extends ViewModel {

    protected final MutableLiveData<ErrorData> errorLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public LiveData<ErrorData> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Posted, so it may be called from any thread; showing twice is harmless.
     */
    protected void showLoading() {
        loadingLiveData.postValue(true);
    }

    protected void hideLoading() {
        loadingLiveData.postValue(false);
    }

    /**
     * Loading is hidden before onSuccess or onFailure runs, so a follow-up request started there
     * can show it again.
     */
    public static abstract class BaseLoadingObserver<T> extends BaseObserver<T> {
        private final BaseViewModel loadingModel;
        private boolean loadingShown;

        public BaseLoadingObserver(BaseViewModel viewModel) {
            this.loadingModel = viewModel;
        }

        @Override
        public void onSubscribe(Disposable d) {
            loadingShown = true;
            loadingModel.showLoading();
        }

        @Override
        public void onNext(T t) {
            endLoading();
            super.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            endLoading();
            super.onError(e);
        }

        @Override
        public void onComplete() {
            endLoading();
        }

        private void endLoading() {
            if (loadingShown) {
                loadingShown = false;
                loadingModel.hideLoading();
            }
        }
    }
}
