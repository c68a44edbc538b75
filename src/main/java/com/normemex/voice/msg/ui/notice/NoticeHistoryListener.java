package com.normemex.voice.msg.ui.notice;

import com.normemex.voice.msg.data.model.NoticeHistoryEntity;

/**
 * Callbacks for actions taken on a single notice history entry.
 */
public interface NoticeHistoryListener {
    void onNoticeClick(NoticeHistoryEntity entity);

    void onNoticeDelete(NoticeHistoryEntity entity);

    void onNoticeRead(NoticeHistoryEntity entity);

    void onNoticeShare(NoticeHistoryEntity entity);

    void onNoticeRetry(NoticeHistoryEntity entity);
}
