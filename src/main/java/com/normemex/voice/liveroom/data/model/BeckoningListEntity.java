package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * A page of a room's heart-beat ranking.
 */
public class BeckoningListEntity extends BaseEntity {
    /**
     * This is null until the answer fills it, so check it before iterating.
     */
    private List<BeckoningRankEntity> list;

    public List<BeckoningRankEntity> getList() {
        return list;
    }
}
