package com.normemex.voice.common.data.model;

/**
 * One user of a room's gift (wealth) ranking, shown as an overlapped head in the room header.
 */
public class GiftRankEntity extends BaseEntity {
    /**
     * uid is a string here, while HtmlUserInfoEntiry holds uid as a long.
     */
    private String uid;
    private String headimage;

    public String getUid() {
        return uid;
    }

    public String getHeadimage() {
        return headimage;
    }
}
