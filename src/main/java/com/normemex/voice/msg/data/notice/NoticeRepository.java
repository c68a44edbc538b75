package com.normemex.voice.msg.data.notice;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.msg.data.model.NoticeHistoryEntity;
import com.normemex.voice.msg.data.model.UnreadLatestNotice;

import java.util.List;

/**
 * Notices (follows, likes, comments) from the notice endpoints; results are posted on LiveBus under
 * the caller's key.
 */
public class NoticeRepository extends MsgRepository {

    /**
     * Posts the page's list of notices of one type, or null when the request fails, so the list
     * screen can stop its loading state either way.
     */
    public void getNoticeList(int page, String key, int type) {
        addDisposable(api.getNoticeList(page, type)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<NoticeHistoryEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<NoticeHistoryEntity>> response) {
                        // A non-200 code is treated like a network failure: null is posted, so the
                        // screen always gets exactly one answer per request.
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, null);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        LiveBus.getInstance().post2(key, null);
                    }
                }));
    }

    /**
     * Posts the unread notice count with the newest notice's text; nothing on failure.
     */
    public void getNewNoticeCount(String key) {
        addDisposable(api.getNewNoticeCount()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UnreadLatestNotice>>() {
                    @Override
                    public void onSuccess(BaseResponse<UnreadLatestNotice> response) {
                        // Only a 200 with data posts anything. Observers of the key keep their
                        // previous value otherwise.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            LiveBus.getInstance().post2(key, response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }
}
