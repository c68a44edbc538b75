package com.normemex.voice.user.event;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.normemex.voice.user.R;

/**
 * The spinning animation of a loading picture (e.g. a voice clip being fetched); a fresh instance
 * per call.
 */
public class ViewAnimHelper {

    public static Animation getLoadingAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }

    /**
     * Loads the same loading_animation resource as getLoadingAnimation.
     */
    public static Animation createFadeAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }
}
