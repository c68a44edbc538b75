/*
 * Holds one hitchhike record linked to a uid, with its id, content and add and update times, all
 * kept as strings through plain getters and setters; nothing here parses or checks a value.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class AnchorHikeEntity extends BaseEntity {

    private String hitchhike_id;
    private String uid;
    private String hitchhike;
    /**
     * Times stay as text, so comparing or sorting them needs parsing by the caller.
     */
    private String add_time;
    private String update_time;

    public String getHitchhike_id() {
        return hitchhike_id;
    }

    public void setHitchhike_id(String hitchhike_id) {
        this.hitchhike_id = hitchhike_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHitchhike() {
        return hitchhike;
    }

    public void setHitchhike(String hitchhike) {
        this.hitchhike = hitchhike;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
