/*
 * A SmartRefreshLayout that lets an outside listener consume touch events before normal dispatch.
 * When the listener returns true, the event stops here and neither the refresh handling nor any
 * child sees it.
 */
package com.normemex.voice.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowSmartRefreshLayout extends SmartRefreshLayout {
    public void setOnDispatchTouchLinstener(OnDispatchTouchListener onDispatchTouchLinstener) {
        this.touchListener = onDispatchTouchLinstener;
    }

    private OnDispatchTouchListener touchListener;

    public FollowSmartRefreshLayout(Context context) {
        super(context);
    }

    public FollowSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handle = false;
        // The listener is asked on every event and is not given the MotionEvent, so it must decide
        // from its own state.
        if (touchListener != null) handle = touchListener.dispatchTouch();
        if (handle) return true;
        return super.dispatchTouchEvent(e);
    }

    public interface OnDispatchTouchListener {
        boolean dispatchTouch();
    }
}
