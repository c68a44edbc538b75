/*
 * Wraps wallet-related server calls: orders, balance, package orders, customer service details and
 * diamond conversion. Each method makes one api call, applies
 * SchedulerTransformer.applySchedulers, subscribes with an ApiObserver and hands the subscription
 * to addDisposable, with api, addDisposable and postEvent inherited from UserBaseViewModel.
 * Results reach callers only through postEvent under the event key the caller passes. The methods
 * differ in what they post on a non-200 code or a failure, which decides whether a listener can
 * count on exactly one event.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.OrderData;

import java.util.List;

public class WalletRepository extends UserBaseViewModel {


    /**
     * Creates an order for an amount and pay type. A null response or any code other than 200
     * posts null, so listeners must accept a null payload.
     */
    public void createOrder(int amount, int payType, final String event) {
        addDisposable(api.getOrders(amount, payType)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<OrderData>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderData> response) {
                        // Data is posted only when the response is non-null and has code 200; for
                        // example, code 401 posts null even if data came back, so the listener
                        // cannot tell a rejected order from an empty one.
                        if (response != null && response.getCode() == 200) {
                            postEvent(event, response.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // On failure no event is posted, so a listener waiting on the event hears
                        // nothing; the message goes to ToastUtils.showShort.
                        ToastUtils.showShort(message);

                    }

                    // These overrides only call super and add nothing, so the no-network case
                    // falls to ApiObserver's own handling.
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                }));
    }

    /**
     * Same rules as createOrder: null is posted for a non-200 code, and nothing is posted on
     * failure.
     */
    public void checkOrder(String type, final String event) {
        // Calls the getBalance endpoint with type rather than an order endpoint, so the posted
        // payload is BalanceData, not OrderData.
        addDisposable(api.getBalance(type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<BalanceData>>() {
                    @Override
                    public void onSuccess(BaseResponse<BalanceData> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(event, response.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // The failure only shows a toast, as in createOrder; a non-200 success
                        // still posts null, so only onFailure leaves the listener waiting.
                        ToastUtils.showShort(message);

                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                }));
    }

    /**
     * Unlike createOrder, failure also posts null, so every success or onFailure ends in exactly
     * one event.
     */
    public void getBalance(final String event) {
        addDisposable(api.getAccountBalance()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<BalanceData>>() {
                    @Override
                    public void onSuccess(BaseResponse<BalanceData> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(event, response.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Posting null here, as on a non-200 code, means a listener sees the same
                        // null whether the server refused or the request failed.
                        postEvent(event, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                }));
    }

    public void createPackageOrder(int amount, int payType, final String event) {
        // The fixed "onePackage" argument is sent with every call; result and failure handling
        // match getBalance.
        addDisposable(api.getPackageOrders(amount, payType, "onePackage")
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<OrderData>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderData> response) {
                        // Same two-condition check as createOrder: for example, a null response
                        // and code 500 both post null.
                        if (response != null && response.getCode() == 200) {
                            postEvent(event, response.getData());
                        } else {
                            postEvent(event, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        postEvent(event, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }



    /**
     * Posts the list only on code 200. Other codes and failures post nothing, and only a non-empty
     * failure message reaches ToastUtils.showShort.
     */
    public void loadCustomerServices(final String event) {
        addDisposable(api.getCustomerServices()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<CustomerServiceEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<CustomerServiceEntity>> response) {
                        if (response.getCode() == 200) {
                            // The list is posted as returned, so on code 200 an empty or null data
                            // list still reaches the listener.
                            List<CustomerServiceEntity> entityList = response.getData();
                            postEvent(event, entityList);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }

    /**
     * Posts the single contact entity only on code 200; any other code and every failure post
     * nothing and show no toast, so a listener gets either one event or none.
     */
    public void loadServiceContact(final String event) {
        addDisposable(api.getServiceContact()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<CustomerServiceEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomerServiceEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            CustomerServiceEntity entityList = response.getData();
                            postEvent(event, entityList);
                        }
                    }

                    // Empty body: failures are dropped with no event and no message.
                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }

    /**
     * Sends amount to the checkStatus endpoint and posts true on code 200. The listener never
     * receives false, because other codes post nothing and failures only toast a non-empty
     * message.
     */
    public void convertDiamond(long amount, final String event) {
        addDisposable(api.checkStatus(amount)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The raw BaseResponse is used because only its code matters here; its
                        // data is never read.
                        if (response != null && response.getCode() == 200) {
                            postEvent(event, true);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // TextUtils.isEmpty treats both a null and an empty message as empty, so
                        // neither one produces a toast.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }
}
