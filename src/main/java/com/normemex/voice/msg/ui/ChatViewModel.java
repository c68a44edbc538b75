package com.normemex.voice.msg.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.common.data.model.RelationMessageApplyEntity;
import com.normemex.voice.msg.data.notice.MsgRepository;

/**
 * Each action sends its result under its own tag, so observers can tell which request a response
 * belongs to.
 */
public class ChatViewModel extends AbsViewModel<MsgRepository> {

    /**
     * The tags are made once per instance; observers must register with these same values.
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

    public void sendText(String text) {
        // Sending text goes through fetchLockStatus under sendTag; the method names here do not
        // match the repository calls they make.
        mRepository.fetchLockStatus(sendTag, text);
    }

    public void sendGroupMessage(String groupId, String text) {
        mRepository.sendRelationRequest(groupTag, groupId, text);
    }

    public void deleteMessage(String msgId) {
        // No tag is passed, so the result cannot be told apart by any of the tags above.
        mRepository.fetchFollowState(msgId);

    }

    public void markRead(String msgId) {
        mRepository.fetchTruthQuestion(clearTag, msgId);


    }

    public void recall(String msgId) {
        mRepository.fetchUserProfile(msgId, recallTag);

    }

    public void loadConversations() {
        mRepository.fetchTease();

    }

    public void clearUnread() {
        mRepository.fetchTopics();

    }

    public void sendTypedMessage(int type, int conversationId, String conversationName) {
        // The int conversation id is turned into a string, and type is never used; the result
        // shares groupTag with sendGroupMessage.
        mRepository.sendRelationRequest(groupTag, conversationId + "", conversationName);

    }

    public void ignoreLike(String ignoreId) {
        mRepository.fetchRelationInfo(ignoreId, ignoreTag);

    }

    public void applyRelation(String userId, int statusCode, RelationMessageApplyEntity mBean) {
        mRepository.handleRelationApply(userId, statusCode, mBean, applyTag);

    }
}
