/*
 * Stores only the application context taken from the given context, so the player keeps no
 * reference to an activity.
 */
package com.normemex.voice.liveroom.player;

import android.content.Context;

import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

/**
 * 透明礼物视频（AlphaPlayer）用的播放器，交给PlayerController创建控制器
 */
public class AlphaPlayerFactory implements IMediaPlayer {

    private final Context context;

    public AlphaPlayerFactory(Context context) {
        this.context = context.getApplicationContext();
    }
}
