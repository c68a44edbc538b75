/*
 * Keeps the team PK state for the whole process in static fields and formats values for its views:
 * mic level text, a rounded mic badge, durations and remaining time. startPkTimer runs one shared
 * countdown, and each tick is posted on LiveBus under TEAM_PK_TIME_TICK, so observers get the time
 * without holding the timer. stopPkTimer cancels that countdown and clears the end time.
 * getRemainingSeconds compares pkEndTime with the current time in epoch seconds, so setPkEndTime
 * must be given seconds, not milliseconds.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.MicEntity;

public class TeamPkUtils {
    public static String pkTitle;
    /**
     * End of the PK in epoch seconds. It is public like pkTitle, so it can be written directly as
     * well as through the setter.
     */
    public static long pkEndTime;


    /**
     * Created lazily and shared by every start and stop call, so at most one countdown is live at
     * a time.
     */
    private static RxTimer pkTimer;
    private static int pkState;

    public static int getPkState() {
        return pkState;
    }

    public static void setPkState(int pkState) {
        TeamPkUtils.pkState = pkState;
    }

    public static String getPkTitle() {
        return pkTitle;
    }

    public static void setPkTitle(String pkTitle) {
        TeamPkUtils.pkTitle = pkTitle;
    }

    public static long getPkEndTime() {
        return pkEndTime;
    }

    public static void setPkEndTime(long pkEndTime) {
        TeamPkUtils.pkEndTime = pkEndTime;
    }

    public static String formatMicLevel(MicEntity micEntity) {
        if (micEntity == null) {
            return null;
        }
        int grade = micEntity.getMicGrade();
        int level = micEntity.getMicLevel();
        // Both values must be positive. A zero or negative grade or level gives null instead of a
        // label such as "LV2-3".
        if (grade <= 0 || level <= 0) {
            return null;
        }
        return String.format("LV%s-%s", grade, level);
    }

    public static String formatMicLevelLabel(MicEntity micEntity) {
        if (micEntity == null) {
            return null;
        }
        int grade = micEntity.getMicGrade();
        int level = micEntity.getMicLevel();
        if (grade <= 0 || level <= 0) {
            return null;
        }
        return String.format("LV%s-%s", grade, level);
    }

    public static Drawable buildMicBadge(MicEntity micEntity) {
        if (micEntity == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        // 设置形状和颜色
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ConvertUtils.dp2px(5f));
        // Mic numbers below 5 get the first colour and all others the second. A null entity never
        // reaches this point.
        if (micEntity.getMicNum() < 5) {
            drawable.setColor(Color.parseColor("#FF9EC2"));
        } else {
            drawable.setColor(Color.parseColor("#59A5EE"));
        }

        return drawable;
    }

    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        // Under one hour the result is mm:ss, e.g. 125 gives "02:05". Otherwise it is hh:mm:ss,
        // e.g. 3725 gives 62 minutes, so 1 hour and 2 minutes, and 3725-3600-120 = 5, giving
        // "01:02:05".
        long totalMinutes = seconds / 60;
        if (totalMinutes < 60) {
            long remainingSeconds = seconds % 60;
            return padTwoDigits(totalMinutes) + ":" + padTwoDigits(remainingSeconds);
        } else {
            long hours = totalMinutes / 60;
            long minutes = totalMinutes % 60;
            long finalSeconds = seconds - (hours * 3600) - (minutes * 60);
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(finalSeconds);
        }
    }

    public static String padTwoDigits(long number) {
        // Only 0 to 9 gain a leading zero. Negatives and values of 10 or more are printed as they
        // are.
        return (number < 0 || number >= 10) ? String.valueOf(number) : "0" + number;
    }

    public static int getRemainingSeconds() {
        LogUtil.errorWithTag("LiveRoomMicListView", "getCurrTeamPkTime: ====2021/5/12" + getPkEndTime());
        // One extra second is subtracted and the result is floored at zero. An end of 1000 with
        // now at 990 gives 9; an end time already past gives 0.
        return Math.max((int) (getPkEndTime() - System.currentTimeMillis() / 1000) - 1, 0);
    }

    public static void startPkTimer(long second) {
        if (pkTimer == null) {
            pkTimer = new RxTimer();
        }

        // Cancelling before restarting stops a second call from running two countdowns at once.
        pkTimer.cancel();
        pkTimer.startCountdown(second, second1 -> onPkTimerTick(second1));
    }

    private static void onPkTimerTick(long second) {
        LiveBus.getInstance().post(EventKeys.TEAM_PK_TIME_TICK, second);
    }

    public static void stopPkTimer() {
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
            // The end time is reset only when a timer existed.
            pkEndTime = 0;
        }
    }
}
