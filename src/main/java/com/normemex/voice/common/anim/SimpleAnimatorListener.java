/*
 * Implements all four Animator.AnimatorListener callbacks as no-ops, so a subclass overrides only
 * the callbacks it needs.
 */
package com.normemex.voice.common.anim;

import android.animation.Animator;

/**
 * 空实现的Animator.AnimatorListener，只重写需要的回调
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
