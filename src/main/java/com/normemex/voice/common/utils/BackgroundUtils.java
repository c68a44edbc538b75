package com.normemex.voice.common.utils;

/**
 * ViewBackgroundUtils的另一个名字
 */
public class BackgroundUtils extends ViewBackgroundUtils {
}
