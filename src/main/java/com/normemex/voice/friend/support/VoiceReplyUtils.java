/*
 * Picks a random reply line from one of three groups of a GreetWriting, chosen by a judge result
 * of 1, 2 or 3. Any other value returns a fixed sentence. The instance methods fade a view out or
 * in with property animations.
 */
package com.normemex.voice.friend.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.normemex.voice.friend.data.model.GreetWriting;

import java.util.Random;

public class VoiceReplyUtils {

    /**
     * nextInt(size) yields an index from 0 to size-1, so a group of 4 lines gives an index in
     * 0..3. An empty group makes nextInt throw IllegalArgumentException.
     */
    public static String randomReply(GreetWriting writing, int judgeResult) {
        if (judgeResult == 1) {
            Random random = new Random();
            int result = random.nextInt(writing.getFirstGroup().size());
            return writing.getFirstGroup().get(result);
        } else if (judgeResult == 2) {
            Random random2 = new Random();
            int result = random2.nextInt(writing.getSecondGroup().size());
            return writing.getSecondGroup().get(result);
        } else if (judgeResult == 3) {
            Random random3 = new Random();
            int result = random3.nextInt(writing.getThirdGroup().size());
            return writing.getThirdGroup().get(result);
        } else {
            return "不错不错，你的声音很有趣了！";
        }
    }

    public void fadeOut(View v) {
        // Animates alpha to 0 over 3000 ms, then sets the view to GONE when the animation ends.
        v.animate().alpha(0.0f)
                .setDuration(3000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                    }
                });
    }

    public void fadeIn(View v) {
        // The null listener clears any GONE listener left by fadeOut, since the view's animator
        // keeps it. Visibility is left unchanged, so a view hidden by fadeOut stays GONE unless
        // the caller makes it visible again.
        v.animate().alpha(1.0f)
                .setDuration(2000)
                .setListener(null);
    }
}
