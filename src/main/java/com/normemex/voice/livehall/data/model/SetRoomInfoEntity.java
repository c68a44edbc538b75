package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Answer of saving the user's room: the room id.
 */
public class SetRoomInfoEntity extends BaseEntity {
    /**
     * Posted on HallKeys.setRoomInfoKey after HallRepository.buildRoom succeeds.
     */
    private String rid;

    public String getRid() {
        return rid;
    }
}
