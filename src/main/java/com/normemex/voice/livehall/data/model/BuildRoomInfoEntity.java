/*
 * Holds the user's own room as strings only, so status is compared as text such as "1", not as a
 * number. Every field except host_nickname has a setter, so the host nickname can only come from
 * how the object was filled, while the other values can be changed in place before the room is
 * saved.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The user's own room as the build-room panel shows and edits it (status "1" = open).
 */
public class BuildRoomInfoEntity extends BaseEntity {
    private String rid;
    private String title;
    private String content;
    private String tag;
    private String status;
    private String host_nickname;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHost_nickname() {
        return host_nickname;
    }
}
