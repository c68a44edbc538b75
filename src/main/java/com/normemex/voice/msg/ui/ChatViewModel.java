/*
 * Exposes chat-screen requests by forwarding each call to MsgRepository. Most calls carry one of
 * six tags that are generated once per view model instance.
 */
package com.normemex.voice.msg.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.msg.data.notice.MsgRepository;

public class ChatViewModel extends AbsViewModel<MsgRepository> {

    /**
     * Each tag is fixed for the lifetime of the instance. clearTag goes with fetchTruthQuestion,
     * recallTag with fetchUserProfile, ignoreTag with fetchRelationInfo and applyTag with
     * handleRelationApply.
     */
    public String sendTag = IdGenerator.generateId();
    public String groupTag = IdGenerator.generateId();
    public String clearTag = IdGenerator.generateId();
    public String recallTag = IdGenerator.generateId();
    public String ignoreTag = IdGenerator.generateId();
    public String applyTag = IdGenerator.generateId();

    public ChatViewModel(Application application) {
        super(application);
    }

    public void fetchLockStatus(String rid) {
        // The lock status is posted under sendTag.
        mRepository.fetchLockStatus(sendTag, rid);
    }

    public void verifyRoomLock(String rid, String password) {
        mRepository.verifyRoomLock(groupTag, rid, password);
    }

    /**
     * fetchFollowState, fetchTease and fetchTopics pass no tag to the repository.
     */
    public void fetchFollowState(String toId) {
        mRepository.fetchFollowState(toId);

    }

    public void fetchTruthQuestion(String token) {
        mRepository.fetchTruthQuestion(clearTag, token);


    }

    public void fetchUserProfile(String uid) {
        mRepository.fetchUserProfile(uid, recallTag);

    }

    public void fetchTease() {
        mRepository.fetchTease();

    }

    public void fetchTopics() {
        mRepository.fetchTopics();

    }

    public void verifyRoomLock(int type, int rid, String password) {
        // The int room id is turned into a string, and type is never used; the result
        // shares groupTag with verifyRoomLock(String, String).
        mRepository.verifyRoomLock(groupTag, rid + "", password);

    }

    public void fetchRelationInfo(String tuid) {
        mRepository.fetchRelationInfo(tuid, ignoreTag);

    }

    public void handleRelationApply(String userId, int action, RelationMessageApplyEntity mBean) {
        // The action code and the apply entity are passed through unchanged.
        mRepository.handleRelationApply(userId, action, mBean, applyTag);

    }
}
