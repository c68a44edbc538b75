/*
 * Runs the user side's network calls for the feed, topics, praise, follows, comments, profiles and
 * unread counts, and relays each result to the UI through event keys. Every network method builds
 * a request from the inherited api, composes SchedulerTransformer.applySchedulers(), subscribes an
 * anonymous ApiObserver and passes the subscription to addDisposable. Results go out through
 * postEvent or LiveBus post2, under either a fixed EventKeys constant or a key the caller
 * supplies. What is posted on failure differs by method: null, false, -1, a built BaseResponse or
 * nothing at all. Some success paths also broadcast a shared update through the private notify
 * helpers, so other screens can sync.
 */
package com.normemex.voice.user.data.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.LockStatusEntity;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.AppConfigPrefs;
import com.normemex.voice.user.data.UserBaseViewModel;
import com.normemex.voice.user.data.model.AlbumBean;
import com.normemex.voice.user.data.model.DefaultTopicEntity;
import com.normemex.voice.user.data.model.DynamicCommEntity;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.FollowState;
import com.normemex.voice.user.data.model.HomeViewerEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.data.model.TopicDetailEntity;
import com.normemex.voice.user.data.model.UserDressInfo;
import com.normemex.voice.user.event.EventKeys;

import java.util.List;

/**
 * The class declares no fields of its own, and each call creates a new observer. Two calls to the
 * same method therefore run independently, and nothing here orders the events they post under one
 * key.
 */
public class DynamicPresenter extends UserBaseViewModel {

    /**
     * 加载动态列表
     */
    public void loadDynamicList(int page) {
        // The page number is passed on unchanged. Every outcome posts to DYNAMIC_LIST: the data on
        // a 200 reply and null otherwise. A subscriber therefore cannot tell a failed request from
        // a 200 reply whose data is null.
        addDisposable(api.getDynamicList(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicEntity>>>() {

                    // This is called only from onSuccess below. It is not an ApiObserver override,
                    // so its null check on response is the only guard against a null body.
                    public void handleResponse(BaseResponse<List<DynamicEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(EventKeys.DYNAMIC_LIST, response.getData());
                        } else {
                            postEvent(EventKeys.DYNAMIC_LIST, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicEntity>> response) {
                        // onSuccess only forwards to handleResponse, so the code check lives in
                        // one place. Which of the three callbacks runs is decided by ApiObserver.
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(EventKeys.DYNAMIC_LIST, null);

                    }

                    @Override
                    protected void onNoNetWork() {
                        // The base behaviour runs first, and then null is posted, so a no-network
                        // case looks the same to subscribers as any other failure.
                        super.onNoNetWork();
                        postEvent(EventKeys.DYNAMIC_LIST, null);
                    }
                }));
    }

    /**
     * 加载更多动态
     *
     * @param page
     */
    public void loadMoreDynamicList(int page) {
        // This mirrors loadDynamicList but posts under DYNAMIC_LIST_MORE, so subscribers can keep
        // a first-page load apart from appending further pages. All three failure paths post null
        // here too.
        addDisposable(api.getMoreDynamicList(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicEntity>>>() {

                    public void handleResponse(BaseResponse<List<DynamicEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(EventKeys.DYNAMIC_LIST_MORE, response.getData());
                        } else {
                            postEvent(EventKeys.DYNAMIC_LIST_MORE, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(EventKeys.DYNAMIC_LIST_MORE, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(EventKeys.DYNAMIC_LIST_MORE, null);
                    }
                }));
    }

    /**
     * 加载默认话题
     */
    public void loadDefaultTopic(String key) {
        // The key parameter is not sent, because the request takes no arguments. key only names
        // where the result is posted.
        addDisposable(api.getDefaultTopic()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DefaultTopicEntity>>() {

                    public void handleResponse(BaseResponse<DefaultTopicEntity> response) {
                        // Only a 200 reply posts anything. onFailure and onNoNetWork post nothing,
                        // so a subscriber waiting on key gets no event at all when the request
                        // fails.
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<DefaultTopicEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 更新主页标签未读数
     */
    public void updateMainTabUnread(int size) {
        // The count is stored before it is posted, so a listener that reads AppConfigPrefs when
        // the MAIN_TAB_UNREAD event arrives already sees the new value. No request is made; this
        // all runs on the caller's thread.
        AppConfigPrefs.getInstance().setUnreadNumber(size);
        LogUtil.errorWithTag("notice","un updateMainTabUnreadNumber = "+size);
        // This is the only post3 call in the class; the other methods use postEvent or post2.
        LiveBus.getInstance().post3(LiveBusKeys.MAIN_TAB_UNREAD,size);
    }


    /**
     * 加载推荐话题预览
     *
     * @param page
     */
    public void loadTopicPreviews(String key, int page) {
        // page is an int here, while loadTopicDetailById and searchTopics take Strings, so callers
        // must convert their arguments themselves.
        addDisposable(api.getTopicDetail(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<TopicDetailEntity>>>() {

                    public void handleResponse(BaseResponse<List<TopicDetailEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            // The list for this page is posted under the caller's key. A non-200
                            // reply, a failure and no network all post null instead.
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<TopicDetailEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // error and code are discarded, so the subscriber cannot show why the
                        // previews failed.
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 查询动态
     *
     * @param topicId
     * @param filterType
     * @param filterId
     * @param offset
     */
    public void loadDynamicsByParams(String key, String topicId, String filterType, String filterId, int offset) {
        // The three String filters and offset go to queryDynamics as given. None is checked here,
        // so null or empty values reach the request unchanged.
        addDisposable(api.queryDynamics(topicId, filterType, filterId, offset)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicEntity>>>() {

                    public void handleResponse(BaseResponse<List<DynamicEntity>> response) {
                        // The --wwww markers are log traces that show which branch posted: -1 on
                        // entry, -2 for a 200 reply, -3 for any other reply, -4 for onFailure and
                        // no_net for no network.
                        LogUtil.error("--wwww-1");

                        if (response != null && response.getCode() == 200) {
                            LogUtil.error("--wwww-2");
                            postEvent(key, response.getData());
                        } else {
                            LogUtil.error("--wwww-3");

                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        LogUtil.error("--wwww-4");

                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        LogUtil.error("--wwww-no_net");

                        postEvent(key, null);
                    }
                }));
    }


    /**
     * 加载话题详情
     *
     * @param topicId
     */
    public void loadTopicDetailById(String topicId, String key) {
        // Unlike loadTopicPreviews, this posts a single TopicDetailEntity, not a list, under the
        // caller's key.
        addDisposable(api.getTopicDetailById(topicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<TopicDetailEntity>>() {

                    public void handleResponse(BaseResponse<TopicDetailEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // A 200 reply with null data also posts null, which is the same value
                            // the failure paths post.
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<TopicDetailEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 关注话题
     *
     * @param topicId
     * @param key
     */
    public void followTopic(String topicId, String key) {
        // The request is api.checkStatus(topicId). The posted value is a Boolean and never null.
        // For example, a reply with code 200 posts true and code 500 posts false, and onFailure or
        // no network also post false.
        addDisposable(api.checkStatus(topicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        postEvent(key, response != null && response.getCode() == 200);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // error and code are ignored here, and false is posted, the same value as
                        // for a non-200 reply.
                        postEvent(key, false);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, false);
                    }
                }));
    }

    /**
     * 加载最近添加的话题（空筛选条件）
     *
     * @param key
     */
    public void loadTopicHistory(String key) {
        // Every outcome posts to the caller's key: the topic list on a 200 reply and null
        // otherwise, including no network.
        addDisposable(api.getTopicList("")
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<TopicDetailEntity>>>() {

                    public void handleResponse(BaseResponse<List<TopicDetailEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<TopicDetailEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 清空最近添加的话题
     *
     * @param key
     */
    public void clearTopicHistory(String key) {
        // Both arguments to sendAndReport are fixed, so every call sends the same request. key
        // only chooses where the result is posted.
        addDisposable(api.sendAndReport("", 1)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // Success is signalled by the literal String "success" rather than by
                            // reply data, so a subscriber tests for non-null instead of reading a
                            // list.
                            postEvent(key, "success");
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 分页搜索话题
     *
     * @param keyword
     */
    public void searchTopics(String key, String keyword, int offset) {
        // keyword and offset are passed on unchanged; a null keyword is not replaced here. Each
        // page's result, or null on any failure, is posted under the caller's key, so the caller
        // must track offsets and join pages itself.
        addDisposable(api.getTopicListByPage(keyword, offset)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<TopicDetailEntity>>>() {

                    public void handleResponse(BaseResponse<List<TopicDetailEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<TopicDetailEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 加载话题列表
     *
     * @param key
     */
    public void loadAllTopics(String key) {
        // There is no paging argument. The whole reply list, or null on any failure, is posted
        // under key.
        addDisposable(api.getAllTopics()
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<TopicDetailEntity>>>() {

                    public void handleResponse(BaseResponse<List<TopicDetailEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<TopicDetailEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 加载关注的话题列表
     *
     * @param page
     */
    public void loadFollowTopicList(String key, int page) {
        // page is passed through unchanged, and every failure outcome posts null to key.
        addDisposable(api.getTopicListByType(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<TopicDetailEntity>>>() {

                    public void handleResponse(BaseResponse<List<TopicDetailEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<TopicDetailEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * Sends api.queryFlag(topicId) for the given topic and reports the outcome under the caller's
     * key.
     */
    public void cancelFollowTopic(String topicId, String key) {
        addDisposable(api.queryFlag(topicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        // The same boolean rule as followTopic applies: true only for a 200
                        // reply, false for anything else, including no network.
                        postEvent(key, response != null && response.getCode() == 200);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, false);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, false);
                    }
                }));
    }

    /**
     * 获取动态详情
     *
     * @param dynamicId
     */
    public void loadDynamicDetail(long dynamicId) {
        // Results go to the fixed DYNAMIC_DETAIL key whatever the dynamicId is. If two detail
        // loads are in flight at once, both post to the same subscribers, which must tell them
        // apart by the data.
        addDisposable(api.getDynamicDetail(dynamicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DynamicEntity>>() {

                    public void handleResponse(BaseResponse<DynamicEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(EventKeys.DYNAMIC_DETAIL, response.getData());
                        } else {
                            postEvent(EventKeys.DYNAMIC_DETAIL, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<DynamicEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // The error text is shown as a toast, and then null is posted.
                        ToastUtils.showShort(error);
                        postEvent(EventKeys.DYNAMIC_DETAIL, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        // No event is posted without network, so a screen waiting on
                        // DYNAMIC_DETAIL receives nothing in that case.
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 点赞动态
     */
    public void praiseDynamic(long dynamicId, int followType, String key) {
        // On a 200 reply, the caller's key gets the DynamicPraiseEntity first. Then
        // DYNAMIC_PRAISE_STATE carries state 1 for this dynamic, so other screens showing it can
        // update too.
        addDisposable(api.praiseDynamic(dynamicId, followType)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DynamicPraiseEntity>>() {

                    public void handleResponse(BaseResponse<DynamicPraiseEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                            // dynamicId + "" turns the long into its decimal text, so 42L becomes
                            // "42" in the broadcast.
                            notifyDynamicFollow(1, dynamicId + "");
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<DynamicPraiseEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // error is shown as a toast without a check, and then null goes to key. No
                        // network posts nothing.
                        ToastUtils.showShort(error);
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 取消点赞
     *
     * @param dynamicId
     * @param followType
     * @param key
     */
    public void cancelPraiseDynamic(long dynamicId, int followType, String key) {
        // This is the counterpart of praiseDynamic, with the same reply handling, except that the
        // broadcast carries state 0.
        addDisposable(api.cancelPraiseDynamic(dynamicId, followType)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<DynamicPraiseEntity>>() {

                    public void handleResponse(BaseResponse<DynamicPraiseEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                            notifyDynamicFollow(0, dynamicId + "");
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<DynamicPraiseEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // The toast is skipped when error is null or empty, both of which
                        // TextUtils.isEmpty covers in one test. Null is still posted either way.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showShort(error);
                        }
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 更新关注状态
     *
     * @param targetUserId
     * @param key
     */
    public void updateFollowState(String targetUserId, String key) {

        // Sends api.followUser(targetUserId). Success posts getIs_follow() from the reply, and
        // failure posts the Integer -1, so subscribers must check for -1 before using the value.
        addDisposable(api.followUser(targetUserId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<FollowState>>() {

                    public void handleResponse(BaseResponse<FollowState> response) {
                        // Unlike most handlers here, the data is checked as well. A null body or
                        // null data on code 200 is treated as a failure.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            postEvent(key, response.getData().getIs_follow());
                            // For the two keys "im_follow_key" and "im_follow_preson_dyna", the
                            // DYNAMIC_USER_FLOW_STATE broadcast is skipped and only the caller's
                            // key is told. Any other key also triggers notifyUserFollow(1,
                            // targetUserId). TextUtils.equals accepts a null key without throwing.
                            if (!TextUtils.equals(key, "im_follow_key")
                                    && !TextUtils.equals(key, "im_follow_preson_dyna")) {
                                notifyUserFollow(1, targetUserId);
                            }
                        } else {
                            postEvent(key, -1);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<FollowState> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // -1 is posted before the toast is shown. No network posts nothing.
                        postEvent(key, -1);
                        ToastUtils.showShort(error);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 取消关注
     *
     * @param targetUserId
     * @param key
     */
    public void cancelFollow(String targetUserId, String key) {
        // On a 200 reply, the whole BaseResponse is posted rather than its data. The user-follow
        // broadcast with state 0 is then sent, unless key is "im_cancle_follow_preson".
        addDisposable(api.cancelFollow(targetUserId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            postEvent(key, response);
                            if (!TextUtils.equals(key, "im_cancle_follow_preson")) {
                                notifyUserFollow(0, targetUserId);
                            }

                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // onFailure posts null and shows no toast, unlike updateFollowState.
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }


    /**
     * 加载动态评论
     *
     * @param dynamicId
     * @param offset
     */
    public void loadComments(long dynamicId, int offset) {

        // api.getComments takes offset first and dynamicId second, the reverse of this method's
        // parameter order, so keep that order when changing the call.
        addDisposable(api.getComments(offset, dynamicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicCommEntity>>>() {

                    public void handleResponse(BaseResponse<List<DynamicCommEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            // Every comment page goes to the fixed DYNAMIC_COMMENT_LIST key. No
                            // network posts nothing.
                            postEvent(EventKeys.DYNAMIC_COMMENT_LIST, response.getData());
                        } else {
                            postEvent(EventKeys.DYNAMIC_COMMENT_LIST, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicCommEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(EventKeys.DYNAMIC_COMMENT_LIST, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 发表评论
     */
    public void publishComment(int type, int dynamicId, Integer toUid, int os, String content) {
        // dynamicId is an int here, while the other dynamic methods take a long. toUid is a boxed
        // Integer, so it can be passed as null.
        addDisposable(api.publishDynamic(type, dynamicId, toUid, os, content)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            postEvent(EventKeys.DYNAMIC_PUBLISH, response);
                        } else {
                            postEvent(EventKeys.DYNAMIC_PUBLISH, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // On failure, a BaseResponse is built from the error text and code and
                        // then posted. DYNAMIC_PUBLISH can therefore receive three kinds of value:
                        // the real reply on 200, null on any other reply, and this built one
                        // carrying the failure code, for example code 500 with the server message.
                        // Subscribers must check getCode rather than just testing for non-null.
                        BaseResponse response = new BaseResponse();
                        response.setMessage(error);
                        response.setCode(code);
                        postEvent(EventKeys.DYNAMIC_PUBLISH, response);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 加载用户信息
     *
     * @param userId
     * @param key
     */
    public void loadUserInfo(String userId, String key) {
        // This method posts with LiveBus post2 directly instead of postEvent.
        addDisposable(api.getUserInfo(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserEntity>>() {

                    public void handleResponse(BaseResponse<UserEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            // A 200 reply with null data posts nothing at all, while a non-200
                            // reply or onFailure posts null, and no network also posts nothing.
                            // Subscribers may therefore see a UserEntity, a null or no event.
                            if (response.getData() != null) {
                                LiveBus.getInstance().post2(key, response.getData());
                            }
                        } else {
                            LiveBus.getInstance().post2(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Failure posts null through post2 and shows no toast.
                        LiveBus.getInstance().post2(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 加载用户相册
     *
     * @param userId
     * @param key
     */
    public void loadAlbums(String userId, String key) {
        // Only a 200 reply posts data, and a non-200 reply posts nothing, yet onFailure posts
        // null. A null event therefore means the request failed, while silence means another code
        // came back or there was no network.
        addDisposable(api.getAlbums(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<AlbumBean>>>() {

                    public void handleResponse(BaseResponse<List<AlbumBean>> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<AlbumBean>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        LiveBus.getInstance().post2(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }


    /**
     * 查询装扮信息
     */
    public void loadDressInfo(String userId, String key) {
        // The UserDressInfo is posted only for a 200 reply. Every other outcome, failures
        // included, posts nothing, so subscribers receive no event in those cases.
        addDisposable(api.getDressInfo(userId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<UserDressInfo>>() {

                    public void handleResponse(BaseResponse<UserDressInfo> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserDressInfo> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));

    }

    /**
     * 获取用户动态列表
     *
     * @param targetUserId
     * @param offset
     */
    public void loadDynamicListByUser(String targetUserId, int offset, String key) {
        // This follows the same pattern as loadDynamicList but posts under the caller's key. Here
        // no network also posts null, so each of the three callbacks posts an event.
        addDisposable(api.getUserDynamicList(targetUserId, offset)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<DynamicEntity>>>() {

                    public void handleResponse(BaseResponse<List<DynamicEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response.getData());
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                        postEvent(key, null);
                    }
                }));
    }

    /**
     * 置顶动态
     *
     * @param dynamicId
     * @param key
     */
    public void setDynamicSticky(long dynamicId, String key) {
        // Sends api.getDynamicInfo(dynamicId) and, on 200, posts the whole BaseResponse rather
        // than its data, so subscribers get the code and message. Other replies and failures post
        // null, and no network posts nothing.
        addDisposable(api.getDynamicInfo(dynamicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response);
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 取消置顶动态
     *
     * @param dynamicId
     * @param key
     */
    public void cancelDynamicSticky(long dynamicId, String key) {
        // Sends api.getDynamicSimple(dynamicId). Replies other than 200 and onFailure post null.
        addDisposable(api.getDynamicSimple(dynamicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    // Posts the whole BaseResponse, as setDynamicSticky does, and posts nothing on
                    // no network.
                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            postEvent(key, response);
                        } else {
                            postEvent(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 删除动态，并把结果同时发到 key 和公共事件
     *
     * @param dynamicId
     * @param key
     */
    public void deleteDynamic(long dynamicId, String key) {
        // Sends api.queryDynamic(dynamicId).
        addDisposable(api.queryDynamic(dynamicId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // On every path that posts, the same value goes first to the caller's
                            // key and then to the shared DYNAMIC_QUERY_RESULT key. If key equals
                            // DYNAMIC_QUERY_RESULT, its subscribers receive the value twice.
                            postEvent(key, response);
                            postEvent(EventKeys.DYNAMIC_QUERY_RESULT, response);
                        } else {
                            postEvent(key, null);
                            postEvent(EventKeys.DYNAMIC_QUERY_RESULT, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(key, null);
                        postEvent(EventKeys.DYNAMIC_QUERY_RESULT, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 记录一次访问主页
     *
     * @param uid
     */
    public void accessUser(String uid) {
        // Sends api.deleteDynamic(uid). Failures are dropped as well, since onFailure has an empty
        // body.
        addDisposable(api.deleteDynamic(uid)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    // The reply is ignored and no event is posted on any outcome, so callers get
                    // no confirmation of the visit.
                    public void handleResponse(BaseResponse response) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 加载访客列表
     */
    public void loadHomeViewers(int page) {
        // page goes to getHomeViewers unchanged.
        addDisposable(api.getHomeViewers(page)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<List<HomeViewerEntity>>>() {

                    public void handleResponse(BaseResponse<List<HomeViewerEntity>> response) {
                        if (response != null && response.getCode() == 200) {
                            // The inner null check posts null when data is null, which is what
                            // posting getData() would give anyway. A non-200 reply, null data and
                            // onFailure all reach HOME_VIEWER_LIST as null, while no network posts
                            // nothing.
                            if (response.getData() != null) {
                                postEvent(EventKeys.HOME_VIEWER_LIST, response.getData());
                            } else {
                                postEvent(EventKeys.HOME_VIEWER_LIST, null);
                            }
                        } else {
                            postEvent(EventKeys.HOME_VIEWER_LIST, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<HomeViewerEntity>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(EventKeys.HOME_VIEWER_LIST, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    public void deleteComment(String commentId) {
        // The first argument is always 0 here, so only commentId varies between calls.
        addDisposable(api.getDynamicByType(0, commentId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The whole reply goes to the fixed DYNAMIC_BY_TYPE key, so concurrent
                            // deletions cannot be told apart by key. Other replies and failure
                            // post null, and nothing is posted without network.
                            postEvent(EventKeys.DYNAMIC_BY_TYPE, response);
                        } else {
                            postEvent(EventKeys.DYNAMIC_BY_TYPE, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        postEvent(EventKeys.DYNAMIC_BY_TYPE, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }


    /**
     * 通知动态，关注状态变化
     */
    private void notifyDynamicFollow(int state, String dynamicId) {
        // A fresh InformUpdateDataEntity is built on each call with the dynamic id and state, and
        // uid is not set. In this class, only praiseDynamic (state 1) and cancelPraiseDynamic
        // (state 0) call it.
        InformUpdateDataEntity informUpdateDataEntity = new InformUpdateDataEntity();
        informUpdateDataEntity.setDynamicId(String.valueOf(dynamicId));
        informUpdateDataEntity.setIsFollow(state);
        LiveBus.getInstance().post2(EventKeys.DYNAMIC_PRAISE_STATE, informUpdateDataEntity);
    }

    /**
     * 通知某用户关注
     *
     * @param state
     * @param targetUserId
     */
    private void notifyUserFollow(int state, String targetUserId) {
        // This works like notifyDynamicFollow, but sets uid instead of the dynamic id and posts on
        // DYNAMIC_USER_FLOW_STATE. Its only callers are updateFollowState, with 1, and
        // cancelFollow, with 0.
        InformUpdateDataEntity informUpdateDataEntity = new InformUpdateDataEntity();
        informUpdateDataEntity.setIsFollow(state);
        informUpdateDataEntity.setUid(targetUserId);
        LiveBus.getInstance().post2(EventKeys.DYNAMIC_USER_FLOW_STATE, informUpdateDataEntity);
    }

    /**
     * 加载锁定状态
     */
    public void loadLockStatus(String key, String roomId) {
        // key comes first here, unlike most methods in this class, and roomId goes to
        // getLockStatus unchanged. A 200 reply posts its data, which may be null; other replies
        // and failure post null, and no network posts nothing.
        addDisposable(api.getLockStatus(roomId)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse<LockStatusEntity>>() {

                    public void handleResponse(BaseResponse<LockStatusEntity> response) {
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response.getData());
                        } else {
                            LiveBus.getInstance().post2(key, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<LockStatusEntity> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        LiveBus.getInstance().post2(key, null);
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 发送评论
     *
     * @param key
     * @param type
     * @param content
     */
    public void sendComment(String key, String type, String content) {
        // Sends api.queryResult(type, content) with both Strings as given.
        addDisposable(api.queryResult(type, content)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        // Both branches post the same reply, so key receives it whether the code
                        // is 200 or not, and even when it is null. Subscribers must check the code
                        // themselves.
                        if (response != null && response.getCode() == 200) {
                            LiveBus.getInstance().post2(key, response);
                        } else {
                            LiveBus.getInstance().post2(key, response);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Failure only shows a toast, and key gets no event, unlike a non-200
                        // reply, which is posted.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showShort(error);
                        }
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }

    /**
     * 上报未读类型，成功后通知
     *
     * @param unreadType
     * @param key
     */
    public void notifyUnreadCount(int unreadType, String key) {
        // The unread type is sent as it is.
        addDisposable(api.updateUnreadCount(unreadType)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ApiObserver<BaseResponse>() {

                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.getCode() == 200) {
                            // The fixed Integer 1 is posted only for a 200 reply and carries no
                            // reply data. Any other outcome posts nothing, so subscribers react to
                            // the event arriving, not to its value.
                            LiveBus.getInstance().post2(key, 1);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                    }

                    @Override
                    protected void onNoNetWork() {
                        super.onNoNetWork();
                    }
                }));
    }
}
