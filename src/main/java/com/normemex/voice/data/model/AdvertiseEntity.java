package com.normemex.voice.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * A splash-screen ad: picture, seconds to show (down_time), kind (ad_type "1" web, "2" room, "3"
 * none, "4" user page) and its target (link_url, rid).
 */
public class AdvertiseEntity extends BaseEntity {
    private String ad_type;
    private String pic_url;
    private String link_url;
    /**
     * Room id of the target, used when ad_type is "2".
     */
    private String rid;
    /**
     * Seconds, kept as a string; callers must parse it and must handle an empty or non-numeric
     * value.
     */
    private String down_time;

    public String getAd_type() {
        return ad_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getRid() {
        return rid;
    }

    public String getDown_time() {
        return down_time;
    }
}
