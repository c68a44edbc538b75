package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * Groups a list of MineDressBean items with an active_num count. Neither field has a setter, so
 * their values come only from whatever fills the fields directly.
 */
public class MineDressCategory extends BaseEntity {
    private int active_num;
    private List<MineDressBean> list;

    public List<MineDressBean> getList() {
        return list;
    }

    public int getActive_num() {
        return active_num;
    }
}
