/*
 * The observer every request is handed to. Whatever the server answers arrives in onSuccess, a
 * non-success business code included, because the callers test the code themselves (200, 1 or
 * 0 depending on the endpoint); onFailure gets transport, HTTP and parse errors, a Response that
 * is not successful included (Retrofit hands those to onNext; checkFile's 404 means "no file").
 */
package com.vallalor.common.net.base;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof Response && !((Response<?>) t).isSuccessful()) {
            onFailure(new HttpException((Response<?>) t));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
