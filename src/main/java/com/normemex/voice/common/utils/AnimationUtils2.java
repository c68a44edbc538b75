/*
 * Builds loading animations: an ObjectAnimator and a RotateAnimation that each make one full turn
 * per second, forever, at constant speed, plus an AnimationDrawable built from numbered image
 * resources. Nothing is started here; callers start and stop them.
 */
package com.normemex.voice.common.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.core.content.ContextCompat;

/**
 * 加载中的旋转动画和逐帧动画
 */
public class AnimationUtils2 {

    private static final long LOADING_DURATION = 1000L;

    /** 绕中心一直转的属性动画，调用方自己start/cancel */
    public static ObjectAnimator createLoadingAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        // LOADING_DURATION of 1000 ms is one 0 to 360 degree turn. With INFINITE repeats and a
        // linear interpolator the speed stays at 360 degrees per second, with no easing where one
        // turn joins the next.
        animator.setDuration(LOADING_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /** 绕中心一直转的补间动画 */
    public static Animation createLoadingAnimation(Context context) {
        // A pivot of 0.5 and 0.5 relative to self rotates the view around its own center.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(LOADING_DURATION);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * 用名为prefix+1 … prefix+count的图片拼成循环播放的逐帧动画，每帧duration毫秒；缺的帧跳过
     */
    public static AnimationDrawable loadFrameAnimation(String prefix, int count, int duration, Context context) {
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 1; i <= count; i++) {
            // Looks the name up as a mipmap first and then as a drawable. For example, prefix
            // "loading_" with count 3 tries loading_1, loading_2 and loading_3. When count is 0 or
            // less the loop does not run and the drawable has no frames.
            int resId = context.getResources().getIdentifier(prefix + i, "mipmap", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier(prefix + i, "drawable", context.getPackageName());
            }
            if (resId == 0) continue;
            Drawable frame = ContextCompat.getDrawable(context, resId);
            if (frame != null) animation.addFrame(frame, duration);
        }
        // setOneShot(false) makes the frames loop until the caller stops the drawable.
        animation.setOneShot(false);
        return animation;
    }
}
