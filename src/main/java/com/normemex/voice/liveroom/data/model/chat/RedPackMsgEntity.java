/*
 * A chat message body with an int type, an int time and a list of RedPackBean.DataBean entries,
 * built from JSON by objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.liveroom.data.model.RedPackBean;

import java.util.List;

public class RedPackMsgEntity extends BaseMsgBodyEntity {

    private int type;
    private int time;
    private List<RedPackBean.DataBean> data;

    /**
     * Gson sets the private fields directly by matching JSON keys and does not call the setters.
     * Absent keys leave type and time at 0 and data null, and a null or empty string returns null.
     */
    public static RedPackMsgEntity objectFromData(String str) {

        return new Gson().fromJson(str, RedPackMsgEntity.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<RedPackBean.DataBean> getData() {
        return data;
    }

    public void setData(List<RedPackBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RedPackMsgEntity{" +
                "type=" + type +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
