/*
 * Turns second-based timestamps and durations into Chinese relative-time labels, and millisecond
 * timestamps into fixed date patterns. The relative methods subtract the input from the current
 * epoch second, then take the first threshold the gap exceeds, checking from coarse to fine.
 * getDescriptionTime multiplies by 1000 before calling the format helpers. Each formatter builds a
 * new SimpleDateFormat per call, so calls share no formatter state.
 */
package com.normemex.voice.common.utils

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {

    /** Java里按 TimeUtil.instance 取这个对象 */
    @JvmField
    val instance: TimeUtil = this

    /**
     * All spans are in seconds. A month is a fixed 30 days and a year a fixed 365 days, with no
     * calendar lookup.
     */
    private const val YEAR: Int = 365 * 24 * 3600
    private const val MONTH: Int = 30 * 24 * 3600
    private const val TWO_DAY: Int = 2 * 24 * 3600
    private const val DAY: Int = 24 * 3600
    private const val HOUR = 3600
    private const val HALF_HOUR = 1800
    private const val TWENTY_MINUTE = 1200
    private const val TEN_MINUTE = 600
    private const val FIVE_MINUTE: Int = 300
    private const val MINUTE: Int = 60

    /**
     * Returned only by the getter. formatDateTime uses its own pattern with a single space.
     */
    private val FORMAT_DATE_TIME: String = "yyyy年MM月dd日  HH:mm"
    fun getFormatDateTime(): String {
        return FORMAT_DATE_TIME
    }


    /**
     * 返回几x前这种样式
     *
     * @param timestamp 时间戳(秒)
     */
    fun getRelativeTime(timestamp: Long): String {
        // A timestamp in the future gives a negative gap and falls through to "刚刚".
        val timeGap = System.currentTimeMillis() / 1000 - timestamp
        println("timeGap: " + timeGap)


        // Comparisons are strict and division truncates. A gap of 3600 is not greater than HOUR,
        // so it gives "60分钟前". A gap of 7300 gives "2小时前".
        return if (timeGap > YEAR) {//1年前
            "${timeGap / YEAR}年前"
        } else if (timeGap > MONTH) {//1个月前
            "${timeGap / MONTH}个月前"
        } else if (timeGap > DAY) {//1天以上
            "${timeGap / DAY}天前"
        } else if (timeGap > HOUR) {//1小时-24小时
            "${timeGap / HOUR}小时前"
        } else if (timeGap > MINUTE) {//1分钟-59分钟
            "${timeGap / MINUTE}分钟前"
        } else {
            "刚刚"
        }

    }


    /**
     * 返回几x前这种样式
     *
     * @param timestamp 时间戳(秒)
     */
    fun getDescriptionTime(timestamp: Long): String? {
        val shareTime: Long = System.currentTimeMillis() / 1000
        val interval: Long = shareTime - timestamp
        return if (interval > YEAR) {

            formatDateMinute(timestamp * 1000)
        } else if (interval > TWO_DAY) {

            formatMonthDayTime(timestamp * 1000)
        } else if (interval > DAY) {

            val hour = interval / HOUR //小时
            // Works in whole hours against the current hour plus 24. At 10:00, an item 35 hours
            // old gives 35 > 34 and a month-day date. An item 30 hours old is labelled "昨天".
            if (hour > getHourOfDay(shareTime * 1000) + 24) { //昨天以前
                formatMonthDayTime(timestamp * 1000)
            } else {
                val yesterday = "昨天"

                yesterday + " " + formatHourMinute(timestamp * 1000)
            }
        } else if (interval > HOUR) {

            // The gap here is under 24 hours, so any time that is not today must be yesterday.
            if (DateUtils.isToday(timestamp * 1000)) {
                "今天" + " " + formatHourMinute(timestamp * 1000)
            } else {
                val yesterday = "昨天"
                yesterday + " " + formatHourMinute(timestamp * 1000)
            }
        } else if (interval > HALF_HOUR) {
            ("1小时前")
        } else if (interval > TWENTY_MINUTE) {
            "半小时前"
        } else if (interval > TEN_MINUTE) {
            "20分钟前"
        } else if (interval > FIVE_MINUTE) {
            "10分钟前"
        } else if (interval > MINUTE) {
            ("5分钟前")
        } else {
            ("刚刚")
        }


    }

    //时长文本,按小时或分钟取整,如 2小时、5分钟
    fun getDurationText(duration: Long): String {
        // Strict comparison means 3600 gives "60分钟". Any value of 60 or less, including zero or
        // negative, gives "1分钟".
        val result = if (duration > HOUR) {
            (duration / HOUR).toString() + "小时"
        } else {
            if (duration > MINUTE) {
                "${duration / MINUTE}分钟"
            } else {
                "1分钟"
            }
        }
        return result
    }


    fun formatDateTime(time: Long): String {
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        return sdf.format(Date(time))
    }

    fun formatDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date(time))
    }

    fun formatHourMinute(time: Long): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(Date(time))
    }

    fun formatMonthDayTime(time: Long): String {
        val sdf = SimpleDateFormat("MM-dd HH:mm")
        return sdf.format(Date(time))
    }

    fun formatDateMinute(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(Date(time))
    }

    /**
     * The hour (0–23) in the default time zone, used by getDescriptionTime's yesterday check.
     */
    fun getHourOfDay(time: Long): Int {
        val date = Date(time)
        return date.hours
    }

    //获取当前日期,格式 yyyy.MM.dd
    fun getTodayDate(): String? {
        val formatter = SimpleDateFormat("yyyy.MM.dd")
        val curDate = Date(System.currentTimeMillis()) //获取当前时间
        return formatter.format(curDate.time)
    }


    /**
     * For example, 125 gives "2分5秒" and 45 gives "0分45秒".
     */
    fun formatMinutesSeconds(seconds: Int): String {
        val min = seconds / 60
        val sec = seconds % 60
        return (if (min == 0) {
            "0分"
        } else {
            min.toString() + "分"
        }) + sec + "秒"
    }

}
