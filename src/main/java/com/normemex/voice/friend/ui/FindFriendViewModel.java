/*
 * Exposes the friend-feature requests to the UI by forwarding each call unchanged to the
 * FriendRepository that AbsViewModel holds in mRepository. Nothing is returned, so callers observe
 * results through the LiveBus events the repository posts.
 */
package com.normemex.voice.friend.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.friend.data.repository.FriendRepository;

public class FindFriendViewModel extends AbsViewModel<FriendRepository> {
    public FindFriendViewModel(Application application) {
        super(application);
    }

    public void addSlideUser(int userId, int status) {
        mRepository.addSlideUser(userId, status);
    }

    public void uploadQiniuFiles(String uploadPath, int type) {
        mRepository.uploadQiniuFiles(uploadPath, type);
    }

    public void fetchSoundCopywriting() {
        mRepository.fetchSoundCopywriting();
    }

    public void fetchSlideUsers(int pageNo) {
        mRepository.fetchSlideUsers(pageNo);
    }

    public void fetchGreetWriting() {
        mRepository.fetchGreetWriting();
    }

    /**
     * Results arrive on the caller's own eventKey rather than on a fixed key.
     */
    public void fetchUserSound(String uid, String eventKey) {
        mRepository.fetchUserSound(uid, eventKey);
    }

}
