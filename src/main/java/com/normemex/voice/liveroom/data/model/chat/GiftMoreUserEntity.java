/*
 * Recipient side of a gift sent to several users, parsed from JSON by Gson. uid is a list, while
 * nickname, micnum and headimage are maps keyed by string. getAllNickName joins the nickname
 * values into one comma-separated string.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;
import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;
import java.util.Map;

public class GiftMoreUserEntity extends BaseEntity {

    private List<String> uid;
    private Map<String, String> nickname;
    private Map<String, Integer> micnum;
    private Map<String, String> headimage;

    public Map<String, String> getHeadimage() {
        return headimage;
    }

    public void setHeadimage(Map<String, String> headimage) {
        this.headimage = headimage;
    }

    public static GiftMoreUserEntity objectFromData(String str) {

        return new Gson().fromJson(str, GiftMoreUserEntity.class);
    }


    public Map<String, String> getNickname() {
        return nickname;
    }

    public void setNickname(Map<String, String> nickname) {
        this.nickname = nickname;
    }

    public Map<String, Integer> getMicnum() {
        return micnum;
    }

    public void setMicnum(Map<String, Integer> micnum) {
        this.micnum = micnum;
    }


    public List<String> getUid() {
        return uid;
    }

    public void setUid(List<String> uid) {
        this.uid = uid;
    }

    /**
     * 所有用户昵称，逗号分隔
     */
    public String getAllNickName() {
        // A null map gives "" instead of null, so callers can display the result directly.
        if (nickname != null) {
            StringBuffer sb = new StringBuffer();
            for (String key : nickname.keySet()) {
                // Every value gets a trailing comma; a null value is appended as the text "null".
                sb.append(nickname.get(key)).append(",");
            }
            String s = sb.toString();
            // Cuts off the last comma: {"1":"A","2":"B"} builds "A,B," and returns "A,B". An empty
            // map leaves s empty, and it is returned as is.
            return s.isEmpty() ? s : s.substring(0, sb.length() - 1);
        }
        return "";
    }
}
