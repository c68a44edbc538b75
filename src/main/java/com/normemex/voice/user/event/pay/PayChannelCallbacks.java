package com.normemex.voice.user.event.pay;

import android.content.Context;
import android.text.TextUtils;

/**
 * WeChat pay for the wallet, recharge and one-click charge screens: register the app id of the
 * order, then pay with the order's signed parameters; the answer comes back on the callback.
 * The WeChat Pay SDK (IWXAPI registration, PayReq and the WXPayEntryActivity answer) is missing
 * here, so an order that names a WeChat app and a prepay id answers unpaid (onCancel), one that
 * lacks them answers 2 (parameter error); nothing here can report paid.
 */
public class PayChannelCallbacks {

    /**
     * The answer of one WeChat payment. onError/onFailure codes: 1 WeChat missing or too old,
     * 2 parameter error, 3 payment failed.
     */
    public abstract static class WXPayCallback {
        public abstract void onSuccess();

        public abstract void onCancel();

        /**
         * Forwards to onFailure, so a callback that overrides only onFailure still sees the codes.
         * An override of onError that skips super cuts that off.
         */
        public void onError(int errorCode) {
            onFailure(errorCode);
        }

        public void onFailure(int errorCode) {
        }
    }

    /**
     * Null until init or register runs, so getInstance returns null before that and callers must
     * check.
     */
    private static PayChannelCallbacks instance;
    private final String appId;

    private PayChannelCallbacks(String appId) {
        this.appId = appId;
    }

    /** Registers the app id of an order; getInstance hands out the registered channel. */
    public static void init(Context context, String appId) {
        // Each call replaces the channel, so the last registered app id wins. The context is not
        // kept.
        instance = new PayChannelCallbacks(appId);
    }

    public static void register(Context context, String appId) {
        init(context, appId);
    }

    public static PayChannelCallbacks getInstance() {
        return instance;
    }

    public void pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                    String timestamp, String sign, WXPayCallback callback) {
        requestWxPay(appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign, callback);
    }

    public void requestWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                             String timestamp, String sign, WXPayCallback callback) {
        // Without a callback the request ends here, since the outcome has nowhere to go.
        if (callback == null) {
            return;
        }
        // Both the registered app id and the order's app id must be present; their values are not
        // compared. Any missing appId, partnerId, prepayId or sign answers 2. packageValue,
        // nonceStr and timestamp are not checked.
        if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId)
                || TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(sign)) {
            callback.onError(2);
            return;
        }
        callback.onCancel();
    }
}
