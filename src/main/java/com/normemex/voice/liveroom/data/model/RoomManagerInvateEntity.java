/*
 * Wraps the list of users who can be invited to manage the room. Each ListBean carries uid,
 * nickname, avatar and an int invite flag. Only the invite flag has a setter, so a screen can mark
 * a user as invited in place.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * Users that can be invited to manage the room.
 */
public class RoomManagerInvateEntity extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One user and whether they were invited (is_invite 1).
     */
    public static class ListBean extends BaseEntity {
        private String uid;
        private String nickname;
        private String headimage;
        /**
         * An int flag, not a boolean. The class comment gives 1 for invited, so compare it with ==
         * 1.
         */
        private int is_invite;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getIs_invite() {
            return is_invite;
        }

        /**
         * Callers can set this after inviting someone, so the row updates without reading the list
         * again.
         */
        public void setIs_invite(int is_invite) {
            this.is_invite = is_invite;
        }
    }
}
