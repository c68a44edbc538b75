/*
 * Static helpers that turn timestamps into relative-time labels, fixed date patterns and countdown
 * text, plus clock checks against the device's current time in the default time zone. The
 * relative-time methods take seconds since the epoch and compare them with
 * System.currentTimeMillis() / 1000. The format methods take milliseconds and build a new
 * SimpleDateFormat on each call.
 */
package com.normemex.voice.common.widget.banner.util;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtils {

    public static final String DATE_TIME_FORMAT = "yyyy年MM月dd日  HH:mm";

    private static final int SECONDS_PER_YEAR = 365 * 24 * 60 * 60;// 一年的秒数

    private static final int SECONDS_PER_MONTH = 30 * 24 * 60 * 60;// 一个月的秒数

    private static final int TWO_DAYS = 60 * 60 * 24 * 2;// 2天的秒数

    private static final int SECONDS_PER_DAY = 60 * 60 * 24;// 一天的秒数

    private static final int SECONDS_PER_HOUR = 3600;

    private static final int THIRTY_MINUTES = 30 * 60;

    private static final int TWENTY_MINUTES = 20 * 60;

    private static final int TEN_MINUTES = 10 * 60;

    private static final int FIVE_MINUTES = 5 * 60;

    private static final int SECONDS_PER_MINUTE = 60;

    public static String timeAgo(long time) {
        // Takes seconds. Thresholds are strict, with a month counted as 30 days and a year as 365;
        // a gap of exactly 3600 s falls through to the minute branch as 60 minutes, and a future
        // time gives a negative gap and the last label.
        long gap = System.currentTimeMillis() / 1000 - time;
        long yearGap = gap / SECONDS_PER_YEAR;
        long monthGap = gap / SECONDS_PER_MONTH;
        long dayGap = gap / SECONDS_PER_DAY;
        long hourGap = gap / SECONDS_PER_HOUR;
        long minutes = gap / SECONDS_PER_MINUTE;
        System.out.println("timeGap: " + gap);
        if (gap > SECONDS_PER_YEAR)
            return yearGap + "年前";
        if (gap > SECONDS_PER_MONTH)
            return monthGap + "个月前";
        if (gap > SECONDS_PER_DAY)
            return dayGap + "天前";
        if (gap > SECONDS_PER_HOUR)
            return hourGap + "小时前";
        if (gap > SECONDS_PER_MINUTE)
            return minutes + "分钟前";
        return "刚刚";
    }

    /**
     * 友好的显示时间
     *
     * @param timestamp 时间戳，单位为秒
     */
    public static String friendlyTime(long timestamp) {
        // Elapsed seconds choose the label: over a year the full date, over two days month and
        // day, and shorter gaps fixed or clock-time labels.
        long currentSeconds = System.currentTimeMillis() / 1000;
        long timeGap = currentSeconds - timestamp;// 与现在时间相差秒数

        String timeStr = null;
        if (timeGap > SECONDS_PER_YEAR) { // 1年以上
            timeStr = formatDateMinute(timestamp * 1000l) ;
        } else if (timeGap > TWO_DAYS) { //2天以上
            timeStr = formatMonthDay(timestamp*1000l);
        } else if (timeGap > SECONDS_PER_DAY) {// 1-2天
            // More whole hours than the current hour + 24 means the time is before yesterday's
            // midnight, so month and day are shown; at 10:00 a 30 h gap gives the yesterday label,
            // while a 36 h gap (22:00 two days back) gives the date.
            timeStr = (timeGap/SECONDS_PER_HOUR)>getHourOfDay(currentSeconds * 1000L)+24 ? formatMonthDay(timestamp * 1000l): "昨天 "+formatTime(timestamp * 1000l);
        } else if (timeGap > SECONDS_PER_HOUR) { // 1小时-24小时

            long millTimes = timestamp * 1000L;
            // Inside a day the time is either today or yesterday, which isToday tells apart.
            timeStr =DateUtils.isToday(millTimes)? "今天 "+formatTime(millTimes):"昨天 "+formatTime(millTimes);
        } else if (timeGap > THIRTY_MINUTES) { // 30分钟-1小时
            timeStr = "1小时前";
        } else if (timeGap > TWENTY_MINUTES) { // 20-30分钟
            timeStr = "半小时前";
        } else if (timeGap > TEN_MINUTES) { // 10-20分钟前
            timeStr = "20分钟前";
        } else if (timeGap > FIVE_MINUTES) { // 5-10分钟
            timeStr = "10分钟前";
        } else if (timeGap > SECONDS_PER_MINUTE) { // 1-5分钟
            timeStr = "5分钟前";
        } else {//1分钟内
            timeStr = "刚刚";
        }
        return timeStr;
    }



    /**
     * @param second 秒
     */
    public static String durationText(long second) {
        // Integer division truncates: 7199 s gives 1 hour and exactly 3600 s gives 60 minutes; 60
        // s or less, including 0, gives the one-minute label.
        String timeStr = null;
        if (second > SECONDS_PER_HOUR) { // 1小时以上 大于3600秒
            timeStr = second/SECONDS_PER_HOUR + "小时";
        } else if (second> SECONDS_PER_MINUTE) { // 1-60分钟内
            timeStr = second/SECONDS_PER_MINUTE + "分钟";
        } else {//1分钟内
            timeStr = "1分钟";
        }
        return timeStr;
    }

    /**
     * 格式：yyyy年MM月dd日 HH:mm
     *
     * @param milliseconds 毫秒
     */
    public static String formatFullDate(long milliseconds) {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(milliseconds);
        return simpleFormatter.format(date);
    }

    /**
     * 格式: HH:mm
     */
    public static String formatTime(long milliseconds) {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("HH:mm");
        Date date = new Date(milliseconds);
        return simpleFormatter.format(date);
    }

   /**
     * 格式： MM-dd HH:mm
     */
    public static String formatMonthDay(long milliseconds) {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(milliseconds);
        return simpleFormatter.format(date);
    }

    /**
     * 格式： yyyy-MM-dd HH:mm
     */
    public static String formatDateMinute(long milliseconds) {
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(milliseconds);
        return simpleFormatter.format(date);
    }

    /**
     * 获取小时
     */
    public static int getHourOfDay(long milliseconds) {
        // Hour 0–23 in the default time zone.
        Date date=new Date(milliseconds);
        int hour = date.getHours();
        return hour;
    }

    /**
     * 当前系统时间是否在假定时间范围内
     * @param startHours 开始小时  -12点24分  则此值为12
     * @param startMinutes 开始分钟数  -12点24分  则此值为24
     * @param endHours 结束小时数
     * @param endMinutes 结束分钟数
     */
    public static boolean isInTimeRange(int startHours,int startMinutes,int endHours,int endMinutes){
        // Builds today's start and end clock times and tests now against them with inclusive
        // bounds. If start is not before end, the range wraps midnight: with 22:00–06:00, 05:00
        // passes against yesterday 22:00 through today 06:00, and 23:00 passes the second test
        // against today 22:00. Equal start and end therefore cover the whole day.
        long systemTime = System.currentTimeMillis();//系统当前时间

        Time time=new Time();
        time.set(systemTime);
        Time startTime=new Time();
        startTime.set(systemTime);
        startTime.hour=startHours;
        startTime.minute=startMinutes;
        Time endTime=new Time();
        endTime.set(systemTime);
        endTime.hour=endHours;
        endTime.minute=endMinutes;

        //开始时间不早于结束时间，视为跨天
        if(!startTime.before(endTime)){
            startTime.set(startTime.toMillis(true)-24*3600L*1000L);
            if (!time.before(startTime) && !time.after(endTime)) {
                return true;
            }
            startTime.set(startTime.toMillis(true)+24*3600L*1000L);
            if(!time.before(startTime)){
                return true;
            }
            return false;
        }else if (!time.before(startTime) && !time.after(endTime)) { //是否在规定的时间范围类
            return true;
        }else{
            return false;
        }
    }

    /**
     * 以当前系统时间为准，返回当天22点和6点的时间(毫秒)
     */
    public static Long[] getNightRange(){
        // Truncates to local midnight using the raw zone offset; daylight saving is not
        // included.
        long systemTime = (System.currentTimeMillis()+TimeZone.getDefault().getRawOffset())/(24*3600L*1000L)*(24*3600L*1000L);
        // Removing the raw offset turns local midnight back into an epoch instant; end is 06:00 of
        // that same day, so it is earlier than begin.
        long zoneOffset= TimeZone.getDefault().getRawOffset();//时区偏移量
        systemTime=systemTime-zoneOffset;
        long begin=systemTime+3600L*1000L*22;
        long end= systemTime+3600L*1000L*6;
        return new Long[]{begin,end};
    }


    //格式：mm:ss
    public static String formatCountdown(long cd){
        // Days and hours are split off and left out of the output: 3,725,000 ms (1 h 2 min 5 s)
        // prints 02:05.
        long day = cd / (24 * 60 * 60 * 1000);

        long hour = (cd - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

        long min = ((cd - day * 24 * 60 * 60 * 1000) - hour  * 60 * 60 * 1000) / (60 * 1000);

        long sec = (cd - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000- min * 60 * 1000) / 1000;
        String minStr;
        String secStr;
        minStr=min<10? "0"+min:min+"";
        secStr=sec<10? "0"+sec:sec+"";

        return  minStr+":"+secStr;
    }

    public static int getSecondsToNextHour(){
        Calendar calendar1 = Calendar.getInstance();
        // The calendar is lenient, so hour 23 + 1 rolls into 00:00 of the next day; the new
        // calendar has zero seconds and milliseconds.
        GregorianCalendar calendar2 = new GregorianCalendar(calendar1.get(Calendar.YEAR),
                calendar1.get(Calendar.MONTH),
                calendar1.get(Calendar.DAY_OF_MONTH),
                calendar1.get(Calendar.HOUR_OF_DAY)+1,
                0,
                0);
        long timeInMillis = calendar2.getTimeInMillis()-calendar1.getTimeInMillis();
        // Truncates: at 10:59:30.400 the 29,600 ms left give 29.
        return (int) (timeInMillis/1000);

    }

    /**
     * Date only, in the default time zone.
     */
    public static String formatDate(long curret_time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(curret_time);

        return simpleDateFormat.format(date);
    }

}
