/*
 * Routes requests through two helpers: load posts only the data of a code-200 answer, and send
 * posts the whole BaseResponse; both post on LiveBus under the caller's key. Most public methods
 * just pair one api call with one helper, and two pairs make the same call under different names.
 * syncTrueLoveInfo and fetchViewers post under fixed EventKeys keys instead of a caller key.
 */
package com.normemex.voice.user.data.repository;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.event.EventKeys;

import io.reactivex.Observable;

/**
 * The user's own page data the mine page, the square and the visitor page read besides the main
 * repository: dynamics, labels, voice intro, visitors, balance, topics, recommended avatars. Each
 * answer's data goes out under the key given (null when the request fails or is refused).
 */
public class TrueLoveRepository extends UserBaseViewModel {

    /** Posts the data of a code-200 answer under eventKey, else null. */
    private <T> void load(Observable<BaseResponse<T>> request, final String eventKey) {
        addDisposable(request.compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                // A non-200 code posts null, as a failure does, so a subscriber sees null alike
                // for a refusal, a network failure or a 200 answer with no data.
                LiveBus.getInstance().post(eventKey, response != null && response.getCode() == 200 ? response.getData() : null);
            }

            @Override
            public void onFailure(String message, int code) {
                LiveBus.getInstance().post(eventKey, null);
            }
        }));
    }

    /** Posts the whole answer (a BaseResponse, or one carrying the failure) under eventKey. */
    private void send(Observable<BaseResponse> request, final String eventKey) {
        addDisposable(request.compose(SchedulerTransformer.applySchedulers()).subscribeWith(new ApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                LiveBus.getInstance().post(eventKey, response);
            }

            @Override
            public void onFailure(String message, int code) {
                // A failure is folded into a BaseResponse with the failure code and message, so a
                // subscriber always gets a response object and checks its code.
                BaseResponse response = new BaseResponse();
                response.setCode(code);
                response.setMessage(message);
                LiveBus.getInstance().post(eventKey, response);
            }
        }));
    }

    /** 用户的动态列表（List<DynamicEntity>） */
    public void loadPayList(String uid, int page, String eventKey) {
        load(api.getUserDynamicList(uid, page), eventKey);
    }

    /** 记录一次访问主页 */
    public void checkTrueLove(String uid, String eventKey) {
        send(api.accessUser(uid), eventKey);
    }

    /** 主页访客人数，发到 EventKeys.VISIT_COUNT_UPDATED */
    public void syncTrueLoveInfo(long uid) {
        // Posts only for a 200 answer with data; a failure or refusal posts nothing, so
        // subscribers keep whatever count they had.
        addDisposable(api.fetchAccessUserCount(uid).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<HomeViewerEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomeViewerEntity> response) {
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            LiveBus.getInstance().post(EventKeys.VISIT_COUNT_UPDATED, response.getData().getCount());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                    }
                }));
    }

    /** 余额（BalanceData） */
    public void fetchBalance(String eventKey) {
        load(api.getAccountBalance(), eventKey);
    }

    /** 余额（BalanceData），以接口路径为 key */
    public void getBalance(String path) {
        // Same request as fetchBalance; only the key differs, here the caller's path string.
        load(api.getAccountBalance(), path);
    }

    /** 用户标签（List<UserLabelListEntity>） */
    public void fetchTrueLoveStatus(long uid, String eventKey) {
        load(api.fetchUserLabels(uid), eventKey);
    }

    /** 用户标签（List<UserLabelListEntity>） */
    public void loadUserLabels(long uid, String eventKey) {
        // Same request and key handling as fetchTrueLoveStatus.
        load(api.fetchUserLabels(uid), eventKey);
    }

    /** 语音介绍（UserInfoVoiceEntity） */
    public void queryTrueLove(String uid, String eventKey) {
        load(api.t(uid), eventKey);
    }

    /** 按性别推荐的头像（List<String>） */
    public void fetchRoomInfo(String sex, String eventKey) {
        load(api.fetchRecommendHeadImages(sex), eventKey);
    }

    /** 主页访客列表，发到 EventKeys.HOME_VIEWER_LIST */
    public void fetchViewers(int page) {
        // The page number is passed through, but every result goes to the fixed HOME_VIEWER_LIST
        // key, so answers for different pages land on the same key.
        load(api.getHomeViewers(page), EventKeys.HOME_VIEWER_LIST);
    }

    /** 推荐话题（List<TopicDetailEntity>） */
    public void loadTopicList(String eventKey) {
        load(api.getAllTopics(), eventKey);
    }

    /** 话题详情（TopicDetailEntity） */
    public void loadTopicDetail(String topicId, String eventKey) {
        load(api.getTopicDetailById(topicId), eventKey);
    }

    /** 举报 */
    public void report(String uid, String eventKey) {
        // Uses send, so the subscriber gets the whole answer with its code and message rather than
        // only the data.
        send(api.reportUser(uid), eventKey);
    }
}
