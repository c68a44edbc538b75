package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/**
 * Holds one page of mutual-follow users with its page number, pagesize and num count. No field has
 * a setter.
 */
public class MutualFollowEntity extends BaseEntity {

    private int page;
    private int pagesize;
    private int num;
    private List<MutualFollowBean> list;

    public List<MutualFollowBean> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public int getPage() {
        return page;
    }

    /**
     * The getter is named getPageSize but reads the all-lowercase field pagesize.
     */
    public int getPageSize() {
        return pagesize;
    }
}
