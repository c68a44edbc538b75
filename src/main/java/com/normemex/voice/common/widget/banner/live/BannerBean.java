/*
 * Implements Serializable, which lets an entry be put into an Intent or Bundle. Among the private
 * fields only time has a setter, while title, url and icon are public and icon has no getter.
 */
package com.normemex.voice.common.widget.banner.live;

import java.io.Serializable;

/**
 * 房间里的活动轮播项：type是点击后做什么（一元礼包、首充、游戏、链接…），show_type是哪种图标，
 * time是剩余倒计时秒数
 */
public class BannerBean implements BannerItem, Serializable {

    private int type;
    private int show_type;
    public String title;
    public String url;
    public String icon;
    private boolean isGame;
    private long time;

    @Override
    public int getType() {
        return type;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGame() {
        return isGame;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
