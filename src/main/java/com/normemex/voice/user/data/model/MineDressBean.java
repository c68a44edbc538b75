/*
 * Holds one entry of the owned dress-up list, filled field by field from the server answer.
 * Getters return the raw codes. isNew, isFrameType and isCarType turn isnew and stock_type into
 * yes/no checks. Only status and isnew have setters, so a caller can change the worn and seen
 * marks in place without building a new entry.
 */
package com.normemex.voice.user.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One owned dress-up item (badge stock_type 1, frame 2, car 3), or a section header whose t is the
 * item count. state 2 = expired (opens the renew dialog); status 0 = not worn, 1 worn, 2 picked;
 * isnew 1 = not yet seen.
 */
public class MineDressBean extends SectionEntity<Integer> {
    private String id;
    private String name;
    private String desc;
    private String img_url;
    /**
     * Defaults to 1, so an answer that omits frame_ratio leaves a 1:1 ratio instead of 0.
     */
    private float frame_ratio = 1f;
    private String link;
    private String price;
    private String day;
    private int type;
    private int stock_type;
    private int state;
    private String state_name;
    private int status;
    private int isnew;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }

    public String getDay() {
        return day;
    }

    public int getType() {
        return type;
    }

    public int getStock_type() {
        return stock_type;
    }

    public int getState() {
        return state;
    }

    public String getState_name() {
        return state_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    /**
     * Builds a header row: only the header flag and text reach the base class, and every item
     * field keeps its default (null strings, 0 codes, frame_ratio 1).
     */
    public MineDressBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Only the exact value 1 counts as new; 0 or any other code reads as seen.
     */
    public boolean isNew() {
        return isnew == 1;
    }

    public boolean isFrameType() {
        return stock_type == 2;
    }

    public boolean isCarType() {
        return stock_type == 3;
    }
}
