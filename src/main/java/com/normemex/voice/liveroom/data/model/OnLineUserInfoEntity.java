/*
 * Wraps one page of online users as a list of UserEntity. The list is null when the data leaves it
 * out.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;
import java.util.List;

/**
 * A page of a room's online users.
 */
public class OnLineUserInfoEntity extends BaseEntity {
    private List<UserEntity> list;

    public List<UserEntity> getList() {
        return list;
    }
}
