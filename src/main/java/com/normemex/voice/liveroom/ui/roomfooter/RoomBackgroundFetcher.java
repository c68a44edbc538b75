/*
 * Requests a room's background by room id and publishes the outcome on the ROOM_BACKGROUND event
 * key, which observers receive instead of a return value.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.liveroom.data.RoomBaseRepository;
import com.normemex.voice.liveroom.data.model.RoomBgEntity;
import com.normemex.voice.liveroom.event.EventKeys;

/**
 * 获取房间背景
 */
public class RoomBackgroundFetcher extends RoomBaseRepository {
    public void fetchRoomBackground(int rid) {
        // The subscription is registered through addDisposable from the base repository so it can
        // be disposed along with the others it tracks.
        addDisposable(apiService.getRoomBackground(rid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<RoomBgEntity>>() {


                    @Override
                    public void onSuccess(BaseResponse<RoomBgEntity> response) {
                        // Only a non-null response with code 200 posts its data; any other code
                        // posts null, so observers still get an event and can clear the
                        // background.
                        if (response != null && response.getCode() == 200) {
                            absPostData(EventKeys.ROOM_BACKGROUND, response.getData());
                        } else {
                            absPostData(EventKeys.ROOM_BACKGROUND, null);
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failure shows its message only when non-empty and posts no event, so
                        // observers keep their previous background.
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.showShort(msg);
                    }
                })
        );

    }


}
