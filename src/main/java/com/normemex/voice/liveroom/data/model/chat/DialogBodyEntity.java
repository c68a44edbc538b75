/*
 * Message body with activity_type, allow_site, page_url, rid, rival_rid, nickname and gameLen,
 * built from JSON by objectFromData.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.google.gson.Gson;

public class DialogBodyEntity extends BaseMsgBodyEntity {

    private int activity_type;
    private int allow_site;
    private String page_url;
    /**
     * rid and rival_rid are separate ints. A missing key leaves either one at 0, which callers
     * cannot tell apart from an id of 0.
     */
    private int rid;
    private String nickname;
    private int gameLen;

    /**
     * rival_rid's accessors appear before its declaration. Java allows this, and mapping by name
     * is unaffected.
     */
    public int getRival_rid() {
        return rival_rid;
    }

    public void setRival_rid(int rival_rid) {
        this.rival_rid = rival_rid;
    }

    private int rival_rid;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGameLen() {
        return gameLen;
    }

    public void setGameLen(int gameLen) {
        this.gameLen = gameLen;
    }

    /**
     * Uses a new Gson per call. A non-numeric value under an int key such as gameLen makes
     * fromJson throw.
     */
    public static DialogBodyEntity objectFromData(String str) {
        return new Gson().fromJson(str, DialogBodyEntity.class);
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getAllow_site() {
        return allow_site;
    }

    public void setAllow_site(int allow_site) {
        this.allow_site = allow_site;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
