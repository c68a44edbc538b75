/*
 * Fetches the count of new posts from followed users through unlockApi, on the schedulers from
 * SchedulerTransformer, with the subscription kept by addDisposable.
 */
package com.normemex.voice.data.source;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.data.BaseRepository;
import com.normemex.voice.data.model.FollowerDynamicCount;

/**
 * 主页数据：关注的人的新动态数量
 */
public class MainTabRepository extends BaseRepository {

    public void loadFollowerCount() {
        addDisposable(unlockApi.getFollowCount()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<FollowerDynamicCount>>() {
                    @Override
                    public void onSuccess(BaseResponse<FollowerDynamicCount> response) {
                        // Only a 200 answer posts, and its data goes on FOLLOW_DYNAMIC_COUNT even
                        // if null; a non-200 answer or a failure posts nothing.
                        if (response != null && response.getCode() == 200) {
                            postEvent(LiveBusKeys.FOLLOW_DYNAMIC_COUNT, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                    }
                }));
    }
}
