package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import java.util.List;

/**
 * Result of a sign-in: the reward and the days signed this week.
 */
public class SignInResultEntity extends BaseEntity {
    /**
     * The reward given for this sign-in; 0 when the field is missing.
     */
    private int give_num;
    /**
     * The elements are untyped, so only their count is usable without knowing their form.
     */
    private List<Object> signList;

    public int getGive_num() {
        return give_num;
    }

    public List<Object> getSignList() {
        return signList;
    }
}
