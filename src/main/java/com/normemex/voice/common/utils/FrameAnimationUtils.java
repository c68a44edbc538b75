package com.normemex.voice.common.utils;

/**
 * AnimationUtils2的另一个名字
 */
public class FrameAnimationUtils extends AnimationUtils2 {
}
