/*
 * RecyclerView meant for nesting inside another scrolling parent: from touch-down until up or
 * cancel it asks its parents not to intercept, so the whole gesture stays with this list.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtRecycleView extends RecyclerView {

    float lastTouchY;

    public RecyclerViewAtRecycleView(Context context) {
        super(context);
    }

    public RecyclerViewAtRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                // This is requested before super dispatches the down event, so no parent can take
                // over later moves of the same gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The request is lifted on up or cancel, so the parent can intercept again on the
                // next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // An exception thrown during dispatch is printed and the event is then reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
