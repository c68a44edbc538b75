/*
 * Holds a collect record: its id, an owner uid, one int code field and an int display flag, read
 * and written through plain getters and setters.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class CollectEntity extends BaseEntity {

    private String collectrid;//收藏ID
    /**
     * No method here decodes it; callers compare against the listed codes, and the unset value 0
     * matches none of them.
     */
    private int isCollect;//1免费 2 付费 3方式一对多  4一对一 5语音 6视频 7情侣,8 未收藏 9已收藏
    private String uid;//收藏房主ID
    private int isShow;//是否显示情侣图片

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getCollectrid() {
        return collectrid;
    }

    public void setCollectrid(String collectrid) {
        this.collectrid = collectrid;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
