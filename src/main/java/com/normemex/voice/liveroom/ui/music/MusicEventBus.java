/*
 * Holds the LiveBus key for music upload state. uploadStateKey is the very same string, so code
 * using either name sends and listens on one event.
 */
package com.normemex.voice.liveroom.ui.music;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * 音乐的LiveBus事件：上传服务发出一首歌的上传状态（MusicEntity），本地音乐列表收到后刷新这一项
 */
public class MusicEventBus {

    public static final String musicEventKey = IdGenerator.generateShortId("music");

    /**
     * 上传状态和列表收听的是同一个事件
     */
    public static final String uploadStateKey = musicEventKey;
}
