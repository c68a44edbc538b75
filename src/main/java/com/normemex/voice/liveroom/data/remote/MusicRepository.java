/*
 * Fetches and searches the online music list page by page and submits music requests through the
 * API service, delivering each result to the UI under the event key the caller passes. Each call
 * applies the shared scheduler transformer, registers its subscription with addDisposable, and
 * reports through postData: the two list calls post a list on a 200 response and null otherwise,
 * while reportMusic posts text.
 */
package com.normemex.voice.liveroom.data.remote;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.liveroom.data.RoomBaseRepository;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;

import java.util.List;

public class MusicRepository extends RoomBaseRepository {
    /**
     * Shared by fetchOnlineMusic and searchMusic, so switching between them without a refresh
     * continues from the other's page count.
     */
    private int pageIndex = 0;// 当前请求页数

    /**
     * 请求在线音乐列表，isRefresh 为 true 时从第一页开始，否则加载下一页
     */
    public void fetchOnlineMusic(String uiEventKey, boolean isRefresh) {
        // A refresh resets to page 0 and each other call moves one page forward; for example, a
        // refresh followed by two loads requests pages 0, 1 and 2.
        if (isRefresh) pageIndex = 0;
        else pageIndex++;

        // Asks for 50 items per page.
        addDisposable(apiService.getOnlineMusicList(pageIndex, 50)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        BaseResponse<List<OnlineMusicEntity>> f = (BaseResponse<List<OnlineMusicEntity>>) o;
                        handleResponse(f);
                    }

                    public void handleResponse(BaseResponse<List<OnlineMusicEntity>> response) {
                        // A null or non-200 response posts null, the same value a failed request
                        // posts, so observers cannot tell the two apart by the value.
                        if (null != response && response.getCode() == 200)
                            postData(uiEventKey, response.getData());
                        else postData(uiEventKey, null);
                    }

                    @Override
                    public void onFailure(String errorMsg, int errCode) {
                        postData(uiEventKey, null);
                    }

                }));
    }

    public void searchMusic(String uiEventKey, String keyword, boolean isRefresh) {
        if (isRefresh) pageIndex = 0;
        else pageIndex++;

        // Search passes only keyword and page, with no page size.
        addDisposable(apiService.searchOnlineMusic(keyword, pageIndex)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver() {
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        BaseResponse<List<OnlineMusicEntity>> f = (BaseResponse<List<OnlineMusicEntity>>) o;
                        handleResponse(f);
                    }

                    public void handleResponse(BaseResponse<List<OnlineMusicEntity>> response) {
                        if (null != response && response.getCode() == 200)
                            postData(uiEventKey, response.getData());
                        else postData(uiEventKey, null);
                    }

                    @Override
                    public void onFailure(String errorMsg, int errCode) {
                        postData(uiEventKey, null);
                    }

                }));
    }

    public void reportMusic(String uiEventKey, int type, String userQq, String reason, String musicId) {
        addDisposable(apiService.submitMusicRequest(type, userQq, reason, musicId)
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
                        // Success posts an empty string; a non-200 response posts its message, and
                        // a null response also posts an empty string.
                        if (null != response && response.getCode() == 200)
                            postData(uiEventKey, "");
                        else postData(uiEventKey, null != response ? response.getMessage() : "");
                    }

                    @Override
                    public void onFailure(String errorMsg, int errCode) {
                        // A failed request posts the error text under the same key.
                        postData(uiEventKey, errorMsg);
                    }

                }));
    }


}
