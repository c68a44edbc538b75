/*
 * Sends the splash screen's start-up requests, one method per call, each through unlockApi with
 * SchedulerTransformer.applySchedulers and a subscription kept by addDisposable. No method returns
 * data: loadFriendTabs writes the categories into LocalCache, loadAppConfig sets
 * AppContext.isOnlineEnabled and posts, activateDevice drops its answer, and the rest post their
 * answer on a LiveBus key. Every failure callback is empty and a non-200 answer posts nothing, so
 * an observer waiting on a key hears nothing in those cases. The methods share no state beyond
 * what BaseRepository holds and can be called in any order.
 */
package com.normemex.voice.data.remote;

import com.google.gson.Gson;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.CustomerServiceEntity;
import com.normemex.voice.common.data.model.FriendTabTitleEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LocalCache;
import com.normemex.voice.data.BaseRepository;
import com.normemex.voice.data.model.AdvertiseEntity;
import com.normemex.voice.data.model.AppConfEntity;
import com.normemex.voice.data.model.RoomInfo;
import com.normemex.voice.data.model.RoomStatusEntity;

import java.util.List;

/**
 * 启动页的配置请求：设备激活、房间分类、推荐房间、APP配置、开屏广告、客服信息
 */
public class ConfigRepository extends BaseRepository {

    /**
     * Reports the channel, os code and device identifiers; both callbacks are empty, so neither
     * the answer nor a failure reaches any cache or observer.
     */
    public void activateDevice(String channel, String subChannel, int os, String mid, String idfa,
                               String androidId, String imei, String mac, String oaid) {
        addDisposable(unlockApi.reportDevice(channel, subChannel, os, mid, idfa, androidId, imei, mac, oaid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    /**
     * 房间分类缓存到本地，大厅的分类Tab从缓存读取
     */
    public void loadFriendTabs() {
        addDisposable(unlockApi.getFriendTabs()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<FriendTabTitleEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<FriendTabTitleEntity>> response) {
                        // Only a 200 answer with non-null data replaces the cache; any other
                        // answer or a failure leaves the last saved categories in place.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            // Gson serialises the whole list to one JSON array string under
                            // SP_KEY_ROOM_CATEGORY, replacing the previous value.
                            LocalCache.getInstance(AppContext.SP_FILE_NAME)
                                    .put(AppContext.SP_KEY_ROOM_CATEGORY, new Gson().toJson(response.getData()));
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    public void loadRecommendRoom() {
        addDisposable(unlockApi.getRecommendRoom()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<RoomInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<RoomInfo> response) {
                        // Data is not null-checked here, so a 200 answer without data posts null
                        // on CURRENT_ROOM.
                        if (response != null && response.getCode() == 200) {
                            postEvent(LiveBusKeys.CURRENT_ROOM, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    public void loadAppConfig() {
        addDisposable(unlockApi.getServerConfig()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<AppConfEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<AppConfEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // True only when data, verify_conf and online == 1 are all present;
                            // e.g. online 0 or a missing verify_conf gives false. Setting it
                            // before the post lets APP_CONFIG observers read the new flag.
                            AppContext.isOnlineEnabled = response.getData() != null && response.getData().getVerify_conf() != null
                                    && response.getData().getVerify_conf().getOnline() == 1;
                            postEvent(LiveBusKeys.APP_CONFIG, response.getData());
                        }
                    }

                    // The flag keeps its previous value when the request fails.
                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    public void loadAdvertises() {
        addDisposable(unlockApi.getOpenAppAds()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<AdvertiseEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<AdvertiseEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            // The list goes out as sent, possibly null or empty.
                            postEvent(LiveBusKeys.AD_LIST, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    /**
     * Takes the room id as an int, while AdvertiseEntity holds rid as a String, so a caller
     * holding that string must parse it first.
     */
    public void loadRoomStatus(int rid) {
        addDisposable(unlockApi.getRoomStatus(rid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<RoomStatusEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RoomStatusEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(LiveBusKeys.ROOM_STATUS, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }

    public void loadCustomerService(String key) {
        addDisposable(unlockApi.getOfficialCustomerService()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<CustomerServiceEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomerServiceEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // The event key comes from the caller, so different callers can
                            // receive the same customer-service data on separate keys.
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }
}
