package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * A page of a room's fans (wealth) ranking.
 */
public class FensListEntity extends BaseEntity {
    /**
     * Stays null until the response fills it; check before iterating the page.
     */
    private List<FensEntity> list;

    public List<FensEntity> getList() {
        return list;
    }
}
