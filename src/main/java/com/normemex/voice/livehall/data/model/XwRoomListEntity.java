/*
 * Read-only room data for one list cell. Most values are strings; is_lock and usercount are ints,
 * so both read 0 when never set, and onlineUser stays null unless filled.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * One room of the hall's room list: poster, title, host, game tag, online count and some online
 * users.
 */
public class XwRoomListEntity extends BaseEntity {
    private String rid;
    private String mobile_live_title;
    private String nickname;
    private String identity;
    private String phone_hall_poster;
    private String tag_new_name;
    private String tag_background;
    private int is_lock;
    private int usercount;
    /**
     * A list of OnlineUserEntity carried with the room, kept apart from the usercount number.
     */
    private List<OnlineUserEntity> onlineUser;

    public String getRid() {
        return rid;
    }

    public String getMobile_live_title() {
        return mobile_live_title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPhone_hall_poster() {
        return phone_hall_poster;
    }

    public String getTag_new_name() {
        return tag_new_name;
    }

    public String getTag_background() {
        return tag_background;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getUsercount() {
        return usercount;
    }

    public List<OnlineUserEntity> getOnlineUser() {
        return onlineUser;
    }
}
