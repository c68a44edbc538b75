/*
 * Passes both constructors straight to AppCompatTextView and adds nothing, so it behaves exactly
 * like that class.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对话框按钮用的TextView
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
