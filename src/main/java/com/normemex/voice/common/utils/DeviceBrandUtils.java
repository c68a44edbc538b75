/*
 * Checks the phone brand by comparing the build manufacturer, ignoring case, against fixed lists
 * of names.
 */
package com.normemex.voice.common.utils;

import android.os.Build;

/**
 * 按厂商名判断手机品牌
 */
public class DeviceBrandUtils {

    private static boolean is(String... brands) {
        // A null manufacturer becomes empty so there is a value to compare. None of the brand
        // names is empty, so every check then returns false.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(manufacturer)) return true;
        }
        return false;
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("Xiaomi", "Redmi");
    }

    public static boolean isHuawei() {
        return is("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return is("OPPO", "realme", "OnePlus");
    }

    public static boolean isMeizu() {
        return is("Meizu");
    }
}
