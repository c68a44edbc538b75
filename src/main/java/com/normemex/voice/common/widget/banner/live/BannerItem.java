/*
 * Marks an object as a banner entry that reports an integer page type.
 */
package com.normemex.voice.common.widget.banner.live;

public interface BannerItem {
    /**
     * 条目类型
     */
    int getType();
}
