package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * A page of a room's charm ranking.
 */
public class CharmListEntity extends BaseEntity {
    /**
     * Never initialized here, so the list stays null until the response fills it.
     */
    private List<CharmEntity> list;

    public List<CharmEntity> getList() {
        return list;
    }
}
