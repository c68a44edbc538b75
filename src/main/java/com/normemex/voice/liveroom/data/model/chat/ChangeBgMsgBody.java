/*
 * Message body for a background change: a background URL, an image extension, an is_ribbon flag
 * and back_id, parsed from JSON by objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class ChangeBgMsgBody extends BaseMsgBodyEntity {


    /**
     * back_id : 3
     * img_extend : jpg
     * is_ribbon : 0
     */

    private String bg_url;
    private String img_extend;
    private int is_ribbon;

    /**
     * bg_url is not in the sample block. If the JSON lacks it, this getter returns null, so
     * callers need a fallback.
     */
    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getImg_extend() {
        return img_extend;
    }

    public void setImg_extend(String img_extend) {
        this.img_extend = img_extend;
    }

    public int getIs_ribbon() {
        return is_ribbon;
    }

    public void setIs_ribbon(int is_ribbon) {
        this.is_ribbon = is_ribbon;
    }

    public static ChangeBgMsgBody objectFromData(String str) {
        return new Gson().fromJson(str, ChangeBgMsgBody.class);
    }

    /**
     * back_id is declared after the factory method, which has no effect on mapping. A missing key
     * leaves it at 0.
     */
    private int back_id;

    public int getBack_id() {
        return back_id;
    }

    public void setBack_id(int back_id) {
        this.back_id = back_id;
    }
}
