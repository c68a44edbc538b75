/*
 * Calls the ranking and follow endpoints through apiService and republishes each result on a
 * LiveBus path supplied by the caller, which is how results reach the screens observing that path.
 * Each request runs through the shared scheduler transformer and is registered with addDisposable
 * so the base repository can dispose of it. The two ranking fetches post only the response data,
 * follow posts the whole response, and cancelFollow posts the whole response without checking its
 * code. onFailure posts nothing and only toasts the message, so observers get no event for a
 * failed request.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.TrueLoveListEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.liveroom.data.RoomBaseRepository;

public class TrueLoveRepository extends RoomBaseRepository {

    /**
     * A null response, or one whose code is not 200, is posted as null, so observers of path must
     * accept a null value.
     */
    public void fetchCharmRank(String path){
        addDisposable( apiService.getCharmRank()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((BaseResponse)t);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        if (baseResponse == null || baseResponse.getCode() != 200) {
                            LiveBus.getInstance().post2(path,null);
                            return;
                        }
                        // Only the data part is posted, so observers register for the payload type
                        // rather than for BaseResponse.
                        LiveBus.getInstance().post2(path,baseResponse.getData());
                    }

                    @Override
                    public void onFailure(String message, int retCode) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }
    /**
     * Same flow as fetchCharmRank, with uid and page passed straight to the endpoint; page
     * numbering is whatever the caller supplies.
     */
    public void fetchFansRankList(String path,String uid,int page){
        addDisposable( apiService.getFansRankList(uid,page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        // The cast is unchecked, so a payload of another type would only fail
                        // where it is later used as TrueLoveListEntity.
                        handleResponse((BaseResponse<TrueLoveListEntity>)t);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse<TrueLoveListEntity> baseResponse) {
                        if (baseResponse == null || baseResponse.getCode() != 200) {
                            LiveBus.getInstance().post2(path,null);
                            return;
                        }
                        LiveBus.getInstance().post2(path,baseResponse.getData());
                    }

                    @Override
                    public void onFailure(String message, int retCode) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }



    public void cancelFollow(String path, String cuid) {
        addDisposable( apiService.cancelFollow(cuid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((BaseResponse)t);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        // The response is posted whatever its code, which leaves observers to
                        // judge success from it; the fragment acts only on a non-empty message.
                        LiveBus.getInstance().post2(path,baseResponse);
                    }

                    @Override
                    public void onFailure(String message, int retCode) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }
    public void follow(String path, String puid) {
        addDisposable( apiService.addFollow(puid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((BaseResponse)t);
                    }
                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        // A null or non-200 response is posted as null, while success posts the
                        // full BaseResponse, so the observer gets the message field along with the
                        // data.
                        if (baseResponse == null || baseResponse.getCode() != 200) {
                            LiveBus.getInstance().post2(path,null);
                            return;
                        }
                        LiveBus.getInstance().post2(path,baseResponse);
                    }
                    @Override
                    public void onFailure(String message, int retCode) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShort(message);
                        }
                    }
                }));
    }
}
