package com.normemex.voice.common.alphaexoplayer;

/**
 * indicate how to scale the player inside the view.
 */

public enum PlayerScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT,
    RESIZE_NONE,
}
