/*
 * Describes one function-menu entry as a mutable bean. Every field has a setter, so entries can be
 * built in code: a label, an int icon, an int action type and two int sort keys. Callers decide
 * what each type and sort value means.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One entry of the room's right-hand function menu: label, icon, action (type) and sort keys.
 */
public class FuncResEntity extends BaseEntity {
    private String name;
    private int res;
    private int type;
    private int sortType1;
    private int sortType2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortType1() {
        return sortType1;
    }

    public void setSortType1(int sortType1) {
        this.sortType1 = sortType1;
    }

    public void setSortType2(int sortType2) {
        this.sortType2 = sortType2;
    }
}
