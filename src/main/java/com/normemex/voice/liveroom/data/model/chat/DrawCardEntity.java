/*
 * Message body for a drawn card: card_id, type, penalty_id, two material URLs and display_time,
 * mapped from JSON by objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class DrawCardEntity extends BaseMsgBodyEntity {


    /**
     * card_id : 1
     * type : 40
     * penalty_id : 1
     * material_url :
     * material_icon_url :
     * display_time : 1
     */

    private int card_id;
    private int type;
    private int penalty_id;
    /**
     * material_url and material_icon_url are null when their keys are absent, so callers check
     * them before loading anything.
     */
    private String material_url;
    private String material_icon_url;
    /**
     * display_time is stored as sent and is not range-checked; a missing key gives 0.
     */
    private int display_time;

    /**
     * Each call builds its own Gson and returns null for null or empty input.
     */
    public static DrawCardEntity objectFromData(String str) {
        return new Gson().fromJson(str, DrawCardEntity.class);
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPenalty_id() {
        return penalty_id;
    }

    public void setPenalty_id(int penalty_id) {
        this.penalty_id = penalty_id;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public String getMaterial_icon_url() {
        return material_icon_url;
    }

    public void setMaterial_icon_url(String material_icon_url) {
        this.material_icon_url = material_icon_url;
    }

    public int getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(int display_time) {
        this.display_time = display_time;
    }
}
