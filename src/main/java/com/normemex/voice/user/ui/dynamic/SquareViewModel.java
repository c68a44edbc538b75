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

/**
 * Each key is a fresh generated id per instance, so results posted under it reach only observers
 * of this view model.
 */
public class SquareViewModel extends AbsViewModel<DynamicPresenter> {

    /**
     * A Handler created with no arguments binds to the looper of the constructing thread, so this
     * view model must be built on a thread with a looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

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
        // The store is checked for null before each use even though the constructor always sets
        // it.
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
    public void fetchTopicPage(String topicId, int page) {
        mRepository.loadTopicDetail(topicId, page);
    }

    public void fetchComments(String dynamicId, String uid) {
        mRepository.loadTopicDetailById(dynamicId, uid);
    }

    public void fetchUserTopics(String uid) {
        if (null != store) {
            // uid must be a decimal number; Long.parseLong throws NumberFormatException otherwise.
            store.loadUserTopics(Long.parseLong(uid), keyUserDetail);
        }
    }

    public void fetchRoomDynamics(String first, String second, String third, int page) {
        mRepository.loadDynamicsByParams(keyRoomType, first, second, third, page);
    }

    public void fetchMyDynamics() {
        if (null != store) {
            // Requires a logged-in user whose uid parses as a long.
            store.loadUserTopics(Long.parseLong(AppContext.getCurrentUser().getUid()), keyOwnProfile);
        }
    }

    public void fetchTopicDetail(String topicId) {
        if (null != store) {
            store.loadTopicDetail(topicId, keyTopicDetail);
        }
    }

    public void reportUser(String dynamicId) {
        store.report(dynamicId, keyReport);
    }

    public void sendLike(int id, int type) {
        mRepository.loadLockStatus(keyLike, String.valueOf(type));
    }

    public void sendComment(int id, int type, String text) {
        mRepository.loadAndPostResult(keyComment, String.valueOf(type), text);
    }

    public void fetchTopics() {
        // Results use the shared event key that SquareFragment observes, not a per-instance key.
        mRepository.loadDefaultTopic(EventKeys.eventKey35);
    }

    public void blockUser(String uid) {
        mRepository.checkBooleanStatus(uid, keyBlock);
    }

    public void markRead(int count) {
        mRepository.updateMainTabUnread(count);
    }

    public void unblockUser(String uid) {
        mRepository.queryBooleanFlag(uid, keyUnblock);
    }

    public void deleteDynamic() {
        mRepository.loadTopicList(keyDelete);
    }

    public void shareDynamic() {
        mRepository.sendAndReportSuccess(keyShare);
    }

    public void sendMessage(String uid, int type) {
        mRepository.loadTopicListByPage(keyMessage, uid, type);
    }

    public void fetchMyComments() {
        mRepository.loadAllTopics(keyMyComments);
    }

    public void fetchFollowList(int page) {
        mRepository.loadTopicListByType(keyFollowList, page);
    }

    public void fetchUser(long dynamicId) {
        mRepository.loadDynamicDetail(dynamicId);
    }

    public void saveProfile(long dynamicId, String uid) {
        UiUtils.vibrate2(AppContext.appContext);
        mRepository.praiseDynamic(dynamicId, 0, uid);
    }
    public void fetchFollowing(long uid) {
        mRepository.cancelPraiseDynamic(uid, 0, keyFollowed);
    }
    public void fetchLikes(String uid) {
        // These calls post to fixed event keys shared app-wide rather than to this instance's
        // generated keys.
        mRepository.updateFollowState(uid, EventKeys.eventKey39);
    }
    public void fetchFans(String uid) {
        mRepository.cancelFollow(uid, EventKeys.eventKey40);
    }
    public void fetchUserDynamics(long uid, int action) {
        mRepository.loadComments(uid, action);
    }
    public void queryDynamicList(int first, int second, Integer third, int fourth, String text) {
        mRepository.publishDynamic(first, second, third, fourth, text);
    }
    public void fetchGifts(String uid) {
        mRepository.loadUserInfo(uid, EventKeys.eventKey36);
    }
    public void fetchBadges(String uid) {
        mRepository.loadAlbums(uid, EventKeys.eventKey37);
    }
    public void fetchFrames(String uid) {
        mRepository.loadDressInfo(uid, EventKeys.eventKey38);
    }
    public void fetchAlbum(String uid, int limit) {
        mRepository.loadDynamicListByUser(uid, limit, keyDynamic);
    }
    public void fetchFollowStatus(long uid) {
        mRepository.loadDynamicInfo(uid, keyFollow);
    }
    public void fetchUserLevel(long uid) {
        mRepository.loadDynamicSimple(uid, keyRecommend);
    }
    public void fetchUserInfo(long uid) {
        mRepository.loadDynamicAndNotify(uid, keyTopic);
    }
    public void removeFavorite(String roomId) {
        mRepository.deleteDynamic(roomId);
    }
    public void fetchUnreadCount() {
        mRepository.loadHomeViewers(0);
    }
    public void fetchHistory(int limit) {
        mRepository.notifyUnreadCount(limit, keyHistory);
    }
    public void searchTopic(String keyword) {
        mRepository.loadDynamicByType(keyword);
    }

    /**
     * delay is in milliseconds; the pending call is dropped if the view model is cleared first.
     */
    public void scheduleRefresh(long userId,int payload, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRepository.loadComments(userId, payload);
            }

        }, delay);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if(null !=handler){
            // Removes every pending callback so no delayed repository call runs after the view
            // model is cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
