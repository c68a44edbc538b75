/*
 * Pairs a list of dress notices with a list of store banners and exposes only getters, so neither
 * list can be replaced through this class and either may be null.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class StoreTip extends BaseEntity {

    private List<DressNoticeEntity> notice;
    private List<DressStoreBanner> banner_list;

    public List<DressNoticeEntity> getNotice() {
        return notice;
    }

    public List<DressStoreBanner> getBanner_list() {
        return banner_list;
    }
}
