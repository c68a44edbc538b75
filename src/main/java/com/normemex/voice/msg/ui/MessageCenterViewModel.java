package com.normemex.voice.msg.ui;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.msg.data.notice.NoticeRepository;

/**
 * The message tab's data: the unread notice summary, posted under this instance's noticeKey.
 */
public class MessageCenterViewModel extends AbsViewModel<NoticeRepository> {

    /**
     * A new id per ViewModel keeps each instance's notice results apart on LiveBus.
     */
    public String noticeKey = IdGenerator.generateId();

    public MessageCenterViewModel(Application application) {
        super(application);
    }

    public void loadNoticeCount() {
        // Nothing is returned; the result arrives on LiveBus under noticeKey.
        mRepository.getNewNoticeCount(noticeKey);
    }
}
