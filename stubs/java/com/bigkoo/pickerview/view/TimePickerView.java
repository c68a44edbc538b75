// Stand-in for Android-PickerView 4.x TimePickerView: a plain dialog holding an
// android.widget.DatePicker (year / month / day; the time columns are not offered), limited to
// the range and starting at the date set, that hands the chosen date to the listener on submit.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        DatePicker picker = new DatePicker(options.context);
        if (options.startDate != null) picker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) picker.setMaxDate(options.endDate.getTimeInMillis());
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        AlertDialog.Builder builder = new AlertDialog.Builder(options.context)
                .setView(picker)
                .setNegativeButton(options.cancelText, null)
                .setPositiveButton(options.submitText, (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    // clear() zeroes the time fields, so the listener always gets midnight local
                    // time of the chosen day, even when type asks for hours or minutes.
                    chosen.clear();
                    chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    options.listener.onTimeSelect(chosen.getTime(), picker);
                });
        if (options.titleText != null && !options.titleText.isEmpty()) builder.setTitle(options.titleText);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(options.outsideCancelable);
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (options.submitColor != 0 && submit != null) submit.setTextColor(options.submitColor);
        if (options.cancelColor != 0 && cancel != null) cancel.setTextColor(options.cancelColor);
    }
}
