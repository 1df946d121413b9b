/*
 * Builds the Retrofit services (OkHttp, Gson, RxJava 3) on the base URL of the environment given
 * to DigitalPocket.init, and wires requests to their observers. applySchedulers and
 * applySchedulersWithout subscribe the observer themselves: the request runs on an io thread and
 * its result is delivered on the main thread, and with a LifecycleOwner nothing is delivered once
 * that owner is destroyed.
 *
 * The system property dc.api.base (e.g. "http://127.0.0.1:8080") sends every request, the absolute
 * URLs included, to that scheme, host and port with the path and query kept; the original host
 * travels in the X-Forwarded-Host header. Unset, requests go where the code says.
 */
package com.vallalor.common.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vallalor.digitalcard.openapi.EnvEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    /**
     * Name of the system property that points every request at another base URL.
     */
    public static final String BASE_PROPERTY = "dc.api.base";

    private static EnvEnum envEnum;
    private static Retrofit retrofit;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private Api() {
    }

    /**
     * Called by App.init with the host's environment; services built before are dropped.
     */
    public static synchronized void init(EnvEnum env) {
        envEnum = env;
        retrofit = null;
        services.clear();
    }

    /**
     * Safe from any thread (the sync tasks call it from their background threads).
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        if (retrofit == null) {
            if (envEnum == null) {
                throw new IllegalStateException("DigitalPocket.init has not been called");
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BaseRedirectInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(envEnum.getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        Object api = services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    /**
     * Subscribes observer to the request, bound to owner: once owner is destroyed the request is
     * disposed and nothing more reaches the observer. The composed result is not needed by the
     * callers; it is an empty stream so that using it cannot send the request a second time.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(LifecycleOwner owner, Observer<T> observer) {
        return upstream -> {
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LifecycleBoundObserver<>(owner, observer));
            return Observable.empty();
        };
    }

    /**
     * As applySchedulers, for callers without a lifecycle (the background tasks).
     */
    public static <T> ObservableTransformer<T, T> applySchedulersWithout(Observer<T> observer) {
        return upstream -> {
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return Observable.empty();
        };
    }

    /**
     * Forwards to the wrapped observer until the owner is destroyed, then disposes the request.
     */
    private static final class LifecycleBoundObserver<T> implements Observer<T>, LifecycleEventObserver {
        private final LifecycleOwner owner;
        private final Observer<T> actual;
        private final AtomicBoolean done = new AtomicBoolean();
        private Disposable upstream;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> actual) {
            this.owner = owner;
            this.actual = actual;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            upstream = d;
            actual.onSubscribe(d);
            onMain(() -> {
                if (done.get()) {
                    return;
                }
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    cancel();
                } else {
                    owner.getLifecycle().addObserver(this);
                }
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cancel();
            }
        }

        private void cancel() {
            if (done.compareAndSet(false, true)) {
                upstream.dispose();
                release();
            }
        }

        private void release() {
            onMain(() -> owner.getLifecycle().removeObserver(this));
        }

        @Override
        public void onNext(@NonNull T t) {
            if (!done.get()) {
                actual.onNext(t);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (done.compareAndSet(false, true)) {
                release();
                actual.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                release();
                actual.onComplete();
            }
        }

        private static void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                new Handler(Looper.getMainLooper()).post(action);
            }
        }
    }

    /**
     * Rewrites scheme, host and port of every request to those of the dc.api.base property when
     * it is set, keeping path and query.
     */
    private static final class BaseRedirectInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            String base = System.getProperty(BASE_PROPERTY);
            if (TextUtils.isEmpty(base)) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(base);
            HttpUrl url = request.url();
            HttpUrl redirected = url.newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder()
                    .url(redirected)
                    .header("X-Forwarded-Host", url.host() + ":" + url.port())
                    .build());
        }
    }
}
