package com.normemex.voice.common.utils;

/**
 * ClickUtils的另一个名字
 */
public class ViewClickChecker extends ClickUtils {
}
