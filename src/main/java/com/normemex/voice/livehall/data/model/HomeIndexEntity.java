/*
 * Holds total and count as ints, plus five lists of HomeRoomEntity named list, featuredRoom,
 * newcomerRoom, recommendRoom and follow. Only list has a setter; the other fields have no setter
 * in this class.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class HomeIndexEntity extends BaseEntity {

    private int total;
    private int count;
    private List<HomeRoomEntity> list;
    private List<HomeRoomEntity> featuredRoom;
    private List<HomeRoomEntity> newcomerRoom;
    private List<HomeRoomEntity> recommendRoom;
    /**
     * Each list reads null until assigned, not empty.
     */
    private List<HomeRoomEntity> follow;

    private int followCount;

    public int getTotal() {
        return total;
    }

    public List<HomeRoomEntity> getList() {
        return list;
    }

    public void setList(List<HomeRoomEntity> list) {
        this.list = list;
    }

    public List<HomeRoomEntity> getFeaturedRoom() {
        return featuredRoom;
    }

    public List<HomeRoomEntity> getNewcomerRoom() {
        return newcomerRoom;
    }

    public List<HomeRoomEntity> getRecommendRoom() {
        return recommendRoom;
    }

    public List<HomeRoomEntity> getFollow() {
        return follow;
    }

    public int getCount() {
        return count;
    }
}
