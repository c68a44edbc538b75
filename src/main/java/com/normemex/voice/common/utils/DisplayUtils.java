package com.normemex.voice.common.utils;

/**
 * DensityUtils的另一个名字
 */
public class DisplayUtils extends DensityUtils {
}
