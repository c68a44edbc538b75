/*
 * Forwards list, follow and room-lock requests from the follow and friends screens to its
 * repository. Calls that take a key pass one of this instance's generated keys, so LiveBus
 * observers can match each reply. Each instance creates its own keys when it is built.
 */
package com.normemex.voice.user.ui.dynamic;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.user.data.repository.UserInfoViewModel;

public class FollowViewModel extends AbsViewModel<UserInfoViewModel> {

    /**
     * FollowFragment observes followListKey, followEventKey and unfollowEventKey. FriendsFragment
     * observes friendsKey.
     */
    public String followListKey = IdGenerator.generateId();

    public String recommendKey = IdGenerator.generateId();
    public String friendsKey = IdGenerator.generateId();
    public String followEventKey = IdGenerator.generateId();
    public String unfollowEventKey = IdGenerator.generateId();

    public FollowViewModel(Application application) {
        super(application);
    }

    /**
     * Callers pass the decimal string of a zero-based page index.
     */
    public void requestFollow(String page) {
        mRepository.fetchFollowList(page, followListKey);
    }

    public void follow(String uid, int position, String eventKey) {
        mRepository.followUser(uid, position, eventKey);
    }

    public void unfollow(String uid, int position, String eventKey) {
        mRepository.unfollowUser(uid, position, eventKey);
    }

    /**
     * 检查房间是否锁定
     */
    public void checkRoomLock(String roomId) {
        mRepository.fetchLockStatus("/room/roomLock/getIsLock", roomId);
    }

    /**
     * 验证房间密码
     */
    public void verifyRoomLock(String roomId, String password) {
        mRepository.verifyRoomLock("/room/roomLock/verifyRoomLock", roomId, password);
    }

    public void requestFans(String page) {
        mRepository.fetchFansInfo(page, recommendKey);
    }

    public void requestFriends(String page) {
        mRepository.fetchMutualFollowList(page, friendsKey);
    }

}
