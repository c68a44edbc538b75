/*
 * Data holder for one page of friend-finding cards. It holds the card list plus running totals of
 * slides and likes. The accessors only store and return the list reference and the counts.
 */
package com.normemex.voice.common.data.model;

import java.util.List;

public class FindFriendUserEntity extends BaseEntity {
    /**
     * The setter stores the caller's list reference, not a copy. The field is null until set, not
     * empty.
     */
    private List<FindFriendListEntity> list;
    /**
     "all_slide_num": 滑动卡片的次数
     "all_like_num": 喜欢卡片的数量
     */
    private int all_slide_num;
    /**
     * Both totals are ints and read 0 when never set.
     */
    private int all_like_num;

    public List<FindFriendListEntity> getList() {
        return list;
    }

    public void setList(List<FindFriendListEntity> list) {
        this.list = list;
    }

    public int getAll_slide_num() {
        return all_slide_num;
    }

    public void setAll_slide_num(int all_slide_num) {
        this.all_slide_num = all_slide_num;
    }

    public int getAll_like_num() {
        return all_like_num;
    }

    public void setAll_like_num(int all_like_num) {
        this.all_like_num = all_like_num;
    }
}
