/*
 * Wraps a single is_follow value, kept as an int rather than a boolean.
 */
package com.normemex.voice.user.data.model;

public class FollowState {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
