/*
 * Groups four values: allow_add as an int, tag_list as a list of TagListEntity, and two
 * BuildRoomInfoEntity objects named room and host_room. Each sits behind a getter and setter that
 * store and return the given reference.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class BuildRoomServerEntity extends BaseEntity {

    private int allow_add;
    private List<TagListEntity> tag_list;
    /**
     * No field has an initializer, so room and host_room read null until set.
     */
    private BuildRoomInfoEntity room;
    private BuildRoomInfoEntity host_room;

    public int getAllow_add() {
        return allow_add;
    }

    public void setAllow_add(int allow_add) {
        this.allow_add = allow_add;
    }

    public List<TagListEntity> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagListEntity> tag_list) {
        this.tag_list = tag_list;
    }

    public BuildRoomInfoEntity getRoom() {
        return room;
    }

    public void setRoom(BuildRoomInfoEntity room) {
        this.room = room;
    }

    public BuildRoomInfoEntity getHost_room() {
        return host_room;
    }

    public void setHost_room(BuildRoomInfoEntity host_room) {
        this.host_room = host_room;
    }
}
