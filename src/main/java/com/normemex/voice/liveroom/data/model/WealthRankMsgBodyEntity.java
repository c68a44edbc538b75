/*
 * Message body holding the ct_sg_rank list of GiftRankEntity entries, parsed from a JSON string by
 * objectFromData.
 */
package com.normemex.voice.liveroom.data.model;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.GiftRankEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;

import java.util.List;

public class WealthRankMsgBodyEntity extends BaseMsgBodyEntity {


    /**
     * Builds a new Gson on each call and maps the whole string. It returns null for empty input,
     * and ct_sg_rank stays null when its key is absent.
     */
    public static WealthRankMsgBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, WealthRankMsgBodyEntity.class);
    }
    private List<GiftRankEntity> ct_sg_rank;

    public List<GiftRankEntity> getCt_sg_rank() {
        return ct_sg_rank;
    }

    public void setCt_sg_rank(List<GiftRankEntity> ct_sg_rank) {
        this.ct_sg_rank = ct_sg_rank;
    }


}
