/*
 * Holds the labels and icons for the room tool menu and the game type menu.
 */
package com.normemex.voice.liveroom.event;

import com.normemex.voice.liveroom.R;

/**
 * <p>description：直播间工具依赖类</p>
 */
public class RoomToolConfig {

    /**
     * Parallel to roomMenuIcons: entry i of each belongs to the same item, so both arrays must
     * keep the same length and order.
     */
    public static final String[] roomMenuNames = new String[]{
            "房间管理",
            "背景设置",
            "房间特效",
            "公屏",
            "上锁",
            "音乐"};

    public static final int[] roomMenuIcons = new int[]{
            R.mipmap.fjgj_icon_fjgl_default,
            R.mipmap.fjgj_icon_bjsz_default,
            R.mipmap.fjgj_icon_fjtx_default,
            R.mipmap.fjgj_icon_gongping_default,
            R.mipmap.fjgj_icon_shangsuo_default,
            R.mipmap.fjgj_icon_yinyue_default
    };

    /**
     * Parallel to gameTypeIcons by index, in the same way.
     */
    public static final String[] gameTypeNames = new String[]{"猜谜", "心动", "团战", "游戏"};

    public static final int[] gameTypeIcons = new int[]{
            R.mipmap.fjwf_icon_caimi_default,
            R.mipmap.fjwf_icon_xindong_default,
            R.mipmap.fjwf_icon_tuanzhan_default,
            R.mipmap.fjwf_icon_youxi_default,
    };
}
