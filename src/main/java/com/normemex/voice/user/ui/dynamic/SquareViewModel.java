/*
 * Serves the dynamic-feed screens by forwarding requests to two sources: mRepository from the base
 * class and a TrueLoveRepository store. Most requests carry a key generated for this instance, and
 * results come back under that key, so an observer must read the key field of the same ViewModel
 * instance. Some requests use fixed EventKeys constants instead, which any observer of that
 * constant receives. A Handler schedules delayed comment reloads and is cleared in onCleared.
 */
package com.normemex.voice.user.ui.dynamic;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.user.data.repository.DynamicPresenter;
import com.normemex.voice.user.data.repository.TrueLoveRepository;
import com.normemex.voice.user.event.EventKeys;

public class SquareViewModel extends AbsViewModel<DynamicPresenter> {

    /**
     * Bound to the Looper of the thread that constructs the ViewModel; it handles no messages
     * itself and only runs posted runnables.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Second data source, used for the topic list, user labels, topic detail and reports.
     */
    public TrueLoveRepository store;
    public String keyTopicList;
    public String keyUserDetail;
    public String keyOwnProfile;
    public String keyTopicDetail;
    public String keyReport;
    public String keyLike;
    public String keyComment;

    public  String keyFollow;
    public  String keyRecommend;
    public  String keyTopic;
    public  String keyAux;
    public  String keyExtra;
    public  String keyFollowed;
    public  String keyDynamic;

    /**
     * Final keys are assigned exactly once, in the constructor.
     */
    public final String keyPrimary;
    public final String keySecondary;
    public final String keyTertiary;
    public final String keyBlock;
    public final String keyUnblock;
    public final String keyDelete;
    public final String keyMyComments;
    public final String keyFollowList;
    public final String keyMessage;
    public final String keyRoomType;
    public final String keyShare;
    public  String keyHistory;

    public SquareViewModel(Application application) {
        super(application);
        store = new TrueLoveRepository();

        // Each generateId call yields this instance's key for one request. The pairing is set by
        // the methods below, not by field names: for example followTopic uses keyBlock and
        // clearTopicHistory uses keyShare.
        keyFollow = IdGenerator.generateId();
        keyRecommend = IdGenerator.generateId();
        keyTopic = IdGenerator.generateId();
        keyAux = IdGenerator.generateId();
        keyExtra = IdGenerator.generateId();
        keyFollowed = IdGenerator.generateId();
        keyDynamic = IdGenerator.generateId();
        keyTopicList = IdGenerator.generateId();
        keyUserDetail = IdGenerator.generateId();
        keyTopicDetail = IdGenerator.generateId();
        keyReport = IdGenerator.generateId();
        keyOwnProfile = IdGenerator.generateId();
        keyLike = IdGenerator.generateId();
        keyComment = IdGenerator.generateId();

        keyPrimary = IdGenerator.generateId();
        keySecondary = IdGenerator.generateId();
        keyTertiary = IdGenerator.generateId();
        keyBlock = IdGenerator.generateId();
        keyUnblock = IdGenerator.generateId();
        keyDelete = IdGenerator.generateId();
        keyMyComments = IdGenerator.generateId();
        keyFollowList = IdGenerator.generateId();
        keyMessage = IdGenerator.generateId();
        keyRoomType = IdGenerator.generateId();
        keyShare = IdGenerator.generateId();
        keyHistory = IdGenerator.generateId();
    }

    public void loadTopicList() {
        if (null != store) {
            store.loadTopicList(keyTopicList);
        }
    }

    public void fetchDynamics(int page) {
        mRepository.loadDynamicList(page);
    }
    public void fetchRecommend(int page) {
        mRepository.loadMoreDynamicList(page);
    }
    public void fetchTopicPage(String key, int page) {
        mRepository.loadTopicPreviews(key, page);
    }

    public void loadTopicDetailById(String topicId, String key) {
        mRepository.loadTopicDetailById(topicId, key);
    }

    public void loadUserLabels(String uid) {
        if (null != store) {
            // uid must be a numeric string; Long.parseLong throws NumberFormatException otherwise.
            store.loadUserLabels(Long.parseLong(uid), keyUserDetail);
        }
    }

    public void loadDynamicsByParams(String topicId, String filterType, String filterId, int page) {
        mRepository.loadDynamicsByParams(keyRoomType, topicId, filterType, filterId, page);
    }

    public void loadMyLabels() {
        if (null != store) {
            // Requires a logged-in user whose uid parses as a long.
            store.loadUserLabels(Long.parseLong(AppContext.getCurrentUser().getUid()), keyOwnProfile);
        }
    }

    public void fetchTopicDetail(String topicId) {
        if (null != store) {
            store.loadTopicDetail(topicId, keyTopicDetail);
        }
    }

    public void reportUser(String uid) {
        store.report(uid, keyReport);
    }

    public void loadLockStatus(int id, int roomId) {
        // Only roomId is sent, converted to a string, under keyLike.
        mRepository.loadLockStatus(keyLike, String.valueOf(roomId));
    }

    public void sendComment(int id, int type, String text) {
        // The type is sent as a string with the text under keyComment.
        mRepository.sendComment(keyComment, String.valueOf(type), text);
    }

    public void loadDefaultTopic() {
        // Uses the shared constant eventKey35, which SquareFragment observes, rather than a
        // per-instance key.
        mRepository.loadDefaultTopic(EventKeys.eventKey35);
    }

    public void followTopic(String topicId) {
        mRepository.followTopic(topicId, keyBlock);
    }

    public void updateMainTabUnread(int count) {
        mRepository.updateMainTabUnread(count);
    }

    public void cancelFollowTopic(String topicId) {
        mRepository.cancelFollowTopic(topicId, keyUnblock);
    }

    public void loadTopicHistory() {
        mRepository.loadTopicHistory(keyDelete);
    }

    public void clearTopicHistory() {
        mRepository.clearTopicHistory(keyShare);
    }

    public void searchTopics(String keyword, int page) {
        mRepository.searchTopics(keyMessage, keyword, page);
    }

    public void loadAllTopics() {
        mRepository.loadAllTopics(keyMyComments);
    }

    public void loadFollowTopicList(int page) {
        mRepository.loadFollowTopicList(keyFollowList, page);
    }

    public void loadDynamicDetail(long dynamicId) {
        mRepository.loadDynamicDetail(dynamicId);
    }

    public void praiseDynamic(long dynamicId, String key) {
        // The device vibrates through the application context before the like request is sent.
        UiUtils.vibrate2(AppContext.appContext);
        mRepository.praiseDynamic(dynamicId, 0, key);
    }
    public void cancelPraiseDynamic(long dynamicId) {
        mRepository.cancelPraiseDynamic(dynamicId, 0, keyFollowed);
    }
    public void updateFollowState(String uid) {
        // eventKey39 here and eventKey40 below are shared constants, so every observer of those
        // keys receives the result.
        mRepository.updateFollowState(uid, EventKeys.eventKey39);
    }
    public void cancelFollow(String uid) {
        mRepository.cancelFollow(uid, EventKeys.eventKey40);
    }
    public void loadComments(long dynamicId, int page) {
        mRepository.loadComments(dynamicId, page);
    }
    public void publishComment(int type, int dynamicId, Integer toUid, int os, String content) {
        mRepository.publishComment(type, dynamicId, toUid, os, content);
    }
    public void loadUserInfo(String uid) {
        mRepository.loadUserInfo(uid, EventKeys.eventKey36);
    }
    public void loadAlbums(String uid) {
        mRepository.loadAlbums(uid, EventKeys.eventKey37);
    }
    public void loadDressInfo(String uid) {
        mRepository.loadDressInfo(uid, EventKeys.eventKey38);
    }
    public void loadDynamicListByUser(String uid, int page) {
        mRepository.loadDynamicListByUser(uid, page, keyDynamic);
    }
    public void setDynamicSticky(long dynamicId) {
        mRepository.setDynamicSticky(dynamicId, keyFollow);
    }
    public void cancelDynamicSticky(long dynamicId) {
        mRepository.cancelDynamicSticky(dynamicId, keyRecommend);
    }
    public void deleteDynamic(long dynamicId) {
        mRepository.deleteDynamic(dynamicId, keyTopic);
    }
    public void accessUser(String uid) {
        mRepository.accessUser(uid);
    }
    public void loadHomeViewers() {
        mRepository.loadHomeViewers(0);
    }
    public void notifyUnreadCount(int unreadType) {
        mRepository.notifyUnreadCount(unreadType, keyHistory);
    }
    public void deleteComment(String commentId) {
        mRepository.deleteComment(commentId);
    }

    public void scheduleRefresh(long dynamicId,int page, long delay) {
        // After delay milliseconds the runnable reissues the same request as loadComments on the
        // handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRepository.loadComments(dynamicId, page);
            }

        }, delay);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pending runnables are removed so no scheduled reload fires after the ViewModel is
        // cleared; since the handler is then null, scheduleRefresh must not be called afterwards.
        if(null !=handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
