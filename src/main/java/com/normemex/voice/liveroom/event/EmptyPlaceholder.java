package com.normemex.voice.liveroom.event;

/**
 * <p>description：占位</p>
 */
public class EmptyPlaceholder {
}
