// Stand-in for Android-PickerView 4.x (not served): obfuscated name of TimePickerBuilder. It
// collects the options the app sets; a() builds the picker (see view.TimePickerView).
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class b {
    public final Context context;
    public final g listener;
    /**
     * The stub picker ignores type, cyclic, the text sizes, the background colors, isDialog and
     * centerLabel, and always shows year, month and day. Android-PickerView applies each of them.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public String cancelText = "Cancel";
    public String submitText = "OK";
    public String titleText = "";
    public boolean outsideCancelable = true;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;
    public int submitColor;
    public int cancelColor;
    public int contentTextSize;
    public int titleSize;
    public int titleBgColor;
    public int bgColor;
    public boolean isDialog;
    public boolean centerLabel;

    public b(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setType(year, month, day, hours, minutes, seconds) */
    public b a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** setCancelText */
    public b b(String text) {
        cancelText = text;
        return this;
    }

    /** setSubmitText */
    public b a(String text) {
        submitText = text;
        return this;
    }

    /** setTitleText */
    public b c(String text) {
        titleText = text;
        return this;
    }

    /** setContentTextSize */
    public b i(int size) {
        contentTextSize = size;
        return this;
    }

    /** setTitleSize */
    public b h(int size) {
        titleSize = size;
        return this;
    }

    /** setOutSideCancelable */
    public b c(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    /** setTitleBgColor */
    public b e(int color) {
        titleBgColor = color;
        return this;
    }

    /** setBgColor */
    public b d(int color) {
        bgColor = color;
        return this;
    }

    /** setDate */
    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setRangDate */
    public b a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** isCyclic */
    public b b(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** setSubmitColor */
    public b b(int color) {
        submitColor = color;
        return this;
    }

    /** setCancelColor */
    public b c(int color) {
        cancelColor = color;
        return this;
    }

    /** isDialog */
    public b e(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /** isCenterLabel */
    public b a(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** build */
    public TimePickerView a() {
        return new TimePickerView(this);
    }
}
