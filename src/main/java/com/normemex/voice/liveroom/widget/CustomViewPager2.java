/*
 * A ViewPager that ignores swipes beginning within 50 px of either screen edge and returns to page
 * 1 whenever a gesture ends. The static enabled flag is shared by every instance: onTouchEvent
 * sets it from the first move of a gesture, both touch handlers obey it, and it is switched back
 * on 500 ms after the gesture ends.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.normemex.voice.common.utils.DensityUtils;

public class CustomViewPager2 extends ViewPager {

    /**
     * 设置是否可以滑出
     **/
    public static boolean enabled = true;
    int moveCount = 1;
    int screenWidth;

    public CustomViewPager2(Context context) {
        super(context);
        this.screenWidth = DensityUtils.Converter2.getScreenWidth(context);
    }

    public CustomViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screenWidth = DensityUtils.Converter2.getScreenWidth(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return false;
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the first move of a gesture decides: on a 1080 px screen x = 30 or x = 1060
                // disables paging, while x = 540 allows it.
                if (moveCount == 1) {
                    moveCount += 1;
                    // 从屏幕左右边缘 50px 内开始的滑动不处理
                    enabled = ev.getX() < screenWidth - 50 && ev.getX() > 50;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                moveCount = 1;
                // Every release or cancel goes back to item 1, whatever page the swipe reached.
                setCurrentItem(1);
                // The Handler is bound to the looper of the thread handling touches, so enabled is
                // restored on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enabled = true;
                    }
                }, 500);
                break;
        }

        if (enabled) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

    }
}
