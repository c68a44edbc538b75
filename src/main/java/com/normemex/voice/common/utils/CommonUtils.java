/*
 * Adds badge-label length checks on top of the inherited dp helpers. helpers is a shared instance
 * for callers that need an object rather than static calls.
 */
package com.normemex.voice.common.utils;

/**
 * 杂项：dp换算（同DensityUtils）和徽章文字的宽度判断
 */
public class CommonUtils extends DensityUtils {

    public static final CommonUtils helpers = new CommonUtils();

    /** 3个ASCII字母/数字，画出来和两个汉字差不多宽 */
    public boolean isShortLabel(String text) {
        return text != null && text.length() == 3 && isAsciiAlphanumeric(text);
    }

    /** 4个ASCII字母/数字 */
    public boolean isCompactLabel(String text) {
        return text != null && text.length() == 4 && isAsciiAlphanumeric(text);
    }

    private static boolean isAsciiAlphanumeric(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters at code 128 and above fail even when they are letters, so VIP passes but
            // any Chinese or accented character does not.
            if (!(c < 128 && Character.isLetterOrDigit(c))) return false;
        }
        return true;
    }
}
