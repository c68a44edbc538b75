// Stand-in for AndroidUtilCode's TimeUtils under its real name (bg is its obfuscated name).
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils extends bg {

    private TimeUtils() {
    }

    public static String getNowString(DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** The Chinese weekday label of the given moment, e.g. "周一". */
    public static String getChineseWeek(long millis) {
        return new SimpleDateFormat("E", Locale.CHINA).format(new Date(millis));
    }
}
