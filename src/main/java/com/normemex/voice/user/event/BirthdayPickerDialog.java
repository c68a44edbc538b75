/*
 * Shows a year-month-day wheel picker bounded by 1 January 1930 and the current moment, and passes
 * the confirmed date to the caller's DateSelectListener. The wheels start at the current user's
 * birthday, parsed as yyyy-MM-dd. If there is no user or the birthday is empty, they start at 1
 * January 2000. Nothing is kept between calls, so each show builds a fresh picker.
 */
package com.normemex.voice.user.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.user.ui.login.callback.DateSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 出生日期选择弹窗
 */
public class BirthdayPickerDialog {

    /**
     * listener is captured by the selection callback and invoked on each confirm without a null
     * check.
     */
    public static void show(Context ctx, DateSelectListener listener) {
        Calendar minDate = null;
        Calendar maxDate = null;
        Calendar initCalendar = null;
        // If a parse fails, the calendars not yet assigned stay null. For example, a stored
        // birthday of "2000/01/01" throws before initCalendar is set, so the picker gets a null
        // start date while the 1930-to-now range is already in place.
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            minDate = Calendar.getInstance();
            minDate.setTime(dateFormat.parse("1930-01-01"));
            maxDate = Calendar.getInstance();
            maxDate.setTime(new Date());
            Date initDate;
            if (AppContext.getCurrentUser() == null ||
                    TextUtils.isEmpty(AppContext.getCurrentUser().getBirthday())) {
                // 设置初始的年月日时间，这里用该对象记录默认日期
                initDate = dateFormat.parse("2000-01-01");
            } else {
                initDate = dateFormat.parse(AppContext.getCurrentUser().getBirthday());
            }
            initCalendar = Calendar.getInstance();
            initCalendar.setTime(initDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(ctx, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onTimeSelected(date, v);
            }
        });
        // Only the first three flags are true, so the picker shows year, month and day and hides
        // hour, minute and second. A tap outside closes it without calling the listener.
        pvTime.setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(24)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .setTitleBgColor(0xFFFFFFFF)
                .setDate(initCalendar)
                .setRangDate(minDate, maxDate)
                .isCyclic(false)
                .setSubmitColor(Color.parseColor("#FB5752"))
                .setCancelColor(Color.parseColor("#BDBDBD"))
                .setBgColor(0xFFFFFFFF)
                .isDialog(false)
                .isCenterLabel(false)
                .build().show();
    }
}
