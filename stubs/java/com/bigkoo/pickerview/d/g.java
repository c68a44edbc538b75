// Stand-in for Android-PickerView 4.x: obfuscated name of OnTimeSelectListener (a = onTimeSelect).
package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
