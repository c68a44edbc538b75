/*
 * Keeps touched danmu items above the rest: each time a touch passes through interception, every
 * DanMuItemView that reports itself touched is raised to the front and blocks further
 * interception, while untouched ones are pushed to index 0, the bottom of the drawing order. Other
 * children are left where they are, and the touch handling itself stays with RelativeLayout.
 */
package com.normemex.voice.liveroom.ui.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.normemex.voice.liveroom.ui.danmu.widget.DanMuItemView;

public class DanMuParentView extends RelativeLayout {
    public DanMuParentView(Context context) {
        super(context);
    }

    public DanMuParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 更新视图顺序，被标记的弹幕置前，其余移到最下层
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (int x = 0; x < getChildCount(); x++) {
            View childAt = getChildAt(x);
            if (childAt instanceof DanMuItemView) {
                if (((DanMuItemView) childAt).isTouched()) {
                    childAt.bringToFront();
                    // The parent here is this layout, so the request stops it, and the ancestors
                    // it forwards to, from intercepting the rest of the gesture.
                    childAt.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    moveToBottom(childAt);
                }
            }

        }


        // Reordering is the only side effect; whether to intercept is left to RelativeLayout's
        // default answer.
        return super.onInterceptTouchEvent(ev);
    }



    /**
     * 弹幕置为最下层
     *
     * @param getChildAt 要移动的弹幕视图
     */
    public void moveToBottom(View getChildAt) {
        int i = indexOfChild(getChildAt);
        // Index 0 is drawn first, so it is the lowest layer; a view already there, or not a child
        // at all (-1), is left alone, and detach plus attach moves it without a full remove and
        // add.
        if (i > 0) {
            detachViewFromParent(i);
            attachViewToParent(getChildAt, 0, getChildAt.getLayoutParams());
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
