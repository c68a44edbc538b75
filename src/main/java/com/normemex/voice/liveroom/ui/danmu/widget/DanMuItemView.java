/*
 * Text view that tracks whether a finger is currently down on it, while still passing every touch
 * to normal text view handling.
 */
package com.normemex.voice.liveroom.ui.danmu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一条弹幕；手指按着它时isTouched为true，DanMuParentView据此把它放到最上层
 */
public class DanMuItemView extends AppCompatTextView {

    private boolean touched;

    public DanMuItemView(Context context) {
        super(context);
    }

    public DanMuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouched() {
        return touched;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Moves between down and up leave the flag unchanged, and a cancelled gesture clears it
        // just as a lift does.
        if (action == MotionEvent.ACTION_DOWN) {
            touched = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = false;
        }
        // The parent's result is returned unchanged, so clicks keep working.
        return super.onTouchEvent(event);
    }
}
