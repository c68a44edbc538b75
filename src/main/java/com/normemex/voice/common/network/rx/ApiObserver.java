package com.normemex.voice.common.network.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of one API request. An answer goes to onSuccess, where callers check its code (200, and
 * the answers they read themselves: 400 with its message, 7xx); a refusal (codes 401 to 699 and
 * the four-digit business codes, e.g. 4602 "not enough diamonds") goes to onFailure with the
 * server's message and code, as the repositories' onFailure handlers expect (RelationRepository
 * reacts to 4602 there, FriendRepository to 430). A failed request goes to onFailure with its
 * message and the HTTP status (-1 when there is none), except a request that failed while the
 * device has no network, which goes to onNoNetWork instead.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message, int code);

    /**
     * Tells the user the network is unavailable.
     */
    protected void onNoNetWork() {
        ToastUtils.showShort("网络连接失败，请检查网络");
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse<?> response = (BaseResponse<?>) t;
            int code = response.getCode();
            // 401 to 699 and 1000 upward are refusals; 200, 400, 700 to 999 and everything below
            // 400 go to onSuccess. So 4602 and 430 fail here, 400 does not.
            if (code > 400 && code < 700 || code >= 1000) {
                onFailure(response.getMessage(), code);
                return;
            }
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Only an IOException while offline counts as no network; an HttpException, or an
        // IOException with the network up, goes to onFailure.
        if (e instanceof IOException && !isNetworkConnected()) {
            onNoNetWork();
            return;
        }
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        // Falls back to toString when the message is null, so onFailure never gets a null message.
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString(), code);
    }

    @Override
    public void onComplete() {
    }

    private static boolean isNetworkConnected() {
        Context context = AppContext.appContext;
        // Without an app context connectivity is assumed, so the error goes to onFailure.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
