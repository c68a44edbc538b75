/*
 * Sends sign-in, task, reward and balance requests through roomApi and posts their results as
 * events. Each method schedules the call, subscribes an ApiObserver and registers it with
 * addDisposable. The methods differ in what they post on trouble. loadTaskList and loadBalance
 * post null both for non-200 codes and for failures. loadSignInData, signIn and makeUpSignIn post
 * only on a 200. requestTaskReward posts null on a non-200 code. Non-empty failure messages appear
 * as short toasts in requestTaskReward, signIn and makeUpSignIn.
 */
package com.normemex.voice.livehall.data.remote;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BalanceData;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.livehall.data.HallRepository;
import com.normemex.voice.livehall.data.model.SignInDataEntity;
import com.normemex.voice.livehall.data.model.SignInResultEntity;
import com.normemex.voice.livehall.data.model.TaskDataEntity;
import com.normemex.voice.livehall.ui.vm.HallKeys;

public class SignInRepository extends HallRepository {

    /**
     * 获取签到页面的数据
     */
    public void loadSignInData(final String key) {
        // Posts only on a 200 response, carrying its data. A non-200 code, a null response or a
        // failure leaves key without any event, so a listener should not wait on it for an error.
        addDisposable(roomApi.getSignInData()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<SignInDataEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<SignInDataEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    // Left empty, so failures end silently with no toast and no event.
                    @Override
                    public void onFailure(String msg, int code) {

                    }
                }));
    }



    /**
     * 获取任务列表
     */
    public void loadTaskList() {
        // Takes no key: results always go to HallKeys.taskListKey, so every listener on that key
        // receives every caller's task list or null.
        addDisposable(roomApi.getTaskList()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TaskDataEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<TaskDataEntity> response) {
                        if (response == null || response.getCode() != 200) {
                            postEvent(HallKeys.taskListKey, null);
                        } else {
                            postEvent(HallKeys.taskListKey, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Failure posts null to the same fixed key, so listeners learn that the
                        // load ended without data.
                        postEvent(HallKeys.taskListKey, null);
                    }
                }));
    }

    /**
     * taskId is passed to roomApi.getSignInStatus, and signStatus is the event key, not a status
     * value. Success posts the whole BaseResponse under that key; a non-200 code or a null
     * response posts null.
     */
    public void requestTaskReward(String taskId, final String signStatus) {
        addDisposable(roomApi.getSignInStatus(taskId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response == null || response.getCode() != 200) {
                            postEvent(signStatus, null);
                        } else {
                            postEvent(signStatus, response);
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                        postEvent(HallKeys.signStatusKey, null);
                    }
                }));
    }

    public void loadBalance(final String key) {
        addDisposable(roomApi.getBalance()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<BalanceData>>() {
                    @Override
                    public void onSuccess(BaseResponse<BalanceData> response) {
                        // Null covers a non-200 code, a null response and a failure alike, so
                        // listeners must handle null.
                        if (response == null || response.getCode() != 200) {
                            postEvent(key, null);
                        } else {
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postEvent(key, null);
                    }
                }));
    }


    /**
     * 签到
     */
    public void signIn(final String key) {
        // As in loadSignInData, nothing is posted unless the code is 200. The outcome comes back
        // as SignInResultEntity data under key.
        addDisposable(roomApi.signIn()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<SignInResultEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<SignInResultEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                            postEvent(key, null);
                        }
                    }
                }));
    }

    /**
     * week is passed to roomApi.claimSignInReward as given. The result is posted under key only on
     * a 200. A failure shows a non-empty msg as a toast without posting, so the caller sees no
     * event for it.
     */
    public void makeUpSignIn(final String key, String week) {
        addDisposable(roomApi.claimSignInReward(week)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<SignInResultEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<SignInResultEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }
                }));
    }
}
