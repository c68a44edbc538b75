package com.normemex.voice.common.network.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.AppContext;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of one API request. The answer, whatever its code, goes to onSuccess (callers check
 * the code); a failed request goes to onFailure with its message and the HTTP status (-1 when there
 * is none), except a request that failed while the device has no network, which goes to
 * onNoNetWork instead.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message, int code);

    /**
     * Tells the user the network is unavailable.
     */
    protected void onNoNetWork() {
        ToastUtils.b("网络连接失败，请检查网络");
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException && !isNetworkConnected()) {
            onNoNetWork();
            return;
        }
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString(), code);
    }

    @Override
    public void onComplete() {
    }

    private static boolean isNetworkConnected() {
        Context context = AppContext.appContext;
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
