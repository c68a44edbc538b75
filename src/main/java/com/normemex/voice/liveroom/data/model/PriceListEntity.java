/*
 * Holds one price option for a room background: its id, the background id it belongs to, its price
 * and validity, and the time it was added.
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Every field is a String, including price and validity, so any arithmetic or comparison needs
 * parsing that handles null and non-numeric text.
 */
public class PriceListEntity extends BaseEntity {


    /**
     * id
     */
    private String id;

    /**
     * back_id
     */
    private String back_id;
    /**
     * back_price
     */
    private String back_price;
    /**
     * back_validity
     */
    private String back_validity;
    /**
     * add_time
     */
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Nothing checks that this matches the back_id of the entry whose priceList holds this object.
     */
    public String getBack_id() {
        return back_id;
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public String getBack_price() {
        return back_price;
    }

    public void setBack_price(String back_price) {
        this.back_price = back_price;
    }

    public String getBack_validity() {
        return back_validity;
    }

    public void setBack_validity(String back_validity) {
        this.back_validity = back_validity;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

}
