/*
 * Callback contract for notice-history rows: five abstract handlers, plus five default tap methods
 * that each forward to one of them, so an implementer only has to write the abstract ones.
 */
package com.normemex.voice.msg.ui.notice;

import com.normemex.voice.msg.data.model.NoticeHistoryEntity;

public interface NoticeHistoryListener {
    void onNoticeClick(NoticeHistoryEntity entity);

    void onNoticeDelete(NoticeHistoryEntity entity);

    void onNoticeRead(NoticeHistoryEntity entity);

    void onNoticeShare(NoticeHistoryEntity entity);

    void onNoticeRetry(NoticeHistoryEntity entity);

    // The adapters report taps under these names: follow button, row, head, media, reply.
    default void onFollowClick(NoticeHistoryEntity entity) { onNoticeClick(entity); }

    /**
     * Each default passes its entity on unchanged; overriding one of these methods replaces the
     * forwarding for that tap alone.
     */
    default void onItemClick(NoticeHistoryEntity entity) { onNoticeDelete(entity); }

    default void onHeadClick(NoticeHistoryEntity entity) { onNoticeRead(entity); }

    default void onMediaClick(NoticeHistoryEntity entity) { onNoticeShare(entity); }

    default void onReplyClick(NoticeHistoryEntity entity) { onNoticeRetry(entity); }
}
