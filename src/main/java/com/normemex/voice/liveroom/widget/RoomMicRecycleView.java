/*
 * RecyclerView that keeps horizontal swipes and gives vertical ones to its parent. On down it
 * stops the parent from intercepting. On each move it measures the angle of the finger's offset
 * from the down point and releases the parent when that angle is steeper than 45°. On up or cancel
 * it releases the parent.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RoomMicRecycleView extends RecyclerView {

    public RoomMicRecycleView(Context context) {
        super(context);
    }

    public RoomMicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMicRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    float currentX;
    float currentY;

    float downX;
    float downY;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the fixed origin for every angle measured in this gesture.
                downX = ev.getX();
                downY = ev.getY();
                //通知父View不要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset is measured from the down point, not from the previous move, so the
                // decision can change during the gesture.
                currentX = ev.getX();
                currentY = ev.getY();
                float lengthX = Math.abs(currentX - downX);
                // The angle is asin(|dy| / hypot) in degrees, rounded. Example: dx 30 and dy 40
                // give asin(0.8) ≈ 53°, vertical, so the parent may intercept; dx 40 and dy 30
                // give ≈ 37°, horizontal, so the list keeps the swipe, and exactly 45 counts as
                // horizontal. With no offset the division gives NaN, which rounds to 0, but no
                // branch matches, so the previous request stays.
                float lengthY = Math.abs(currentY - downY);
                //计算触摸的角度
                int tanAngle = Math.round((float) (Math.asin(lengthY / Math.sqrt(lengthX * lengthX + lengthY * lengthY)) / Math.PI * 180));
                //根据角度赋值不同的方向
                if (currentY < downY && tanAngle > 45) {
                    //说明不是横向滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (currentY > downY && tanAngle > 45) {
                    //说明不是横向滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (currentX < downX && tanAngle <= 45) {
                    //说明是横向滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (currentX > downX && tanAngle <= 45) {
                    //说明是横向滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing on up and on cancel returns interception to the parent for the next
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
