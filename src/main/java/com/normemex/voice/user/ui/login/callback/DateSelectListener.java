/*
 * Callback that delivers a selected date along with its originating view.
 */
package com.normemex.voice.user.ui.login.callback;

import android.view.View;

import java.util.Date;

public interface DateSelectListener {
    void onTimeSelected(Date date, View v);
}
