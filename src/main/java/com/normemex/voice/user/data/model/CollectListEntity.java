/*
 * Wraps the user's collected rooms as a single list, returned as held and null when never set.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * The rooms the user collected.
 */
public class CollectListEntity extends BaseEntity {
    private List<MyRoomEntity> collect;

    public List<MyRoomEntity> getCollect() {
        return collect;
    }
}
