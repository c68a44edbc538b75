/*
 * Sends a room title and address update through the API service and posts the result under the
 * room data event key. The subscription is registered with addDisposable and runs on the shared
 * schedulers.
 */
package com.normemex.voice.liveroom.data.remote;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.liveroom.data.RoomBaseRepository;
import com.normemex.voice.liveroom.event.EventKeys;

public class RoomRepository extends RoomBaseRepository {

    public void updateLiveTitle(String title, String address) {
        addDisposable(apiService.queryRoomData(title, address)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        BaseResponse f = (BaseResponse) o;
                        handleResponse(f);
                    }

                    public void handleResponse(BaseResponse response) {
                        // A 200 response is posted whole; any other response posts null.
                        if (null != response && response.getCode() == 200)
                            postData(EventKeys.roomDataEventKey, response);
                        else postData(EventKeys.roomDataEventKey, null);
                    }

                    @Override
                    public void onFailure(String errorMsg, int errCode) {
                        // A failed request shows a toast only when there is error text and posts
                        // nothing, so listeners on roomDataEventKey get no event for it.
                        if (!TextUtils.isEmpty(errorMsg))
                            ToastUtils.showShort(errorMsg);
                    }

                }));
    }
}
