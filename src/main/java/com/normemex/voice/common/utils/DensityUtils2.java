/*
 * Builds a one-line device label from the build's manufacturer and model strings.
 */
package com.normemex.voice.common.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DensityUtils2 {

    /** 厂商加型号，如 Xiaomi MI 8 */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
