package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * The user's status flags for the party hall: charged (is_charge), one-yuan pack (is_one_bag), new
 * user (user_is_new 1), already recalled (is_user_recall 1).
 */
public class UserActivityStatusEntity extends BaseEntity {
    /**
     * Each flag reads as 0 when the server leaves it out, which means not set.
     */
    private int is_charge;
    private int is_one_bag;
    private int user_is_new;
    private int is_user_recall;

    public int getIs_charge() {
        return is_charge;
    }

    public int getIs_one_bag() {
        return is_one_bag;
    }

    public int getUser_is_new() {
        return user_is_new;
    }

    public int getIs_user_recall() {
        return is_user_recall;
    }
}
