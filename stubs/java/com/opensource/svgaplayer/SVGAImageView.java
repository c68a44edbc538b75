// Stand-in for SVGAPlayer 2.5.x SVGAImageView (not served): an ImageView that shows an SVGADrawable
// and "plays" it by stepping its frames at the movie's fps on the main looper, reporting each step,
// each repeat and the end to the callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward }

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private SVGAClickAreaListener clickListener;
    private boolean animating;
    private int frame;
    private int loopsDone;
    private final Runnable stepper = this::step;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setOnAnimKeyClickListener(SVGAClickAreaListener clickListener) {
        this.clickListener = clickListener;
        setClickable(true);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        main.removeCallbacks(stepper);
        drawable.setCleared(false);
        frame = 0;
        loopsDone = 0;
        drawable.setCurrentFrame(0);
        animating = true;
        // Frames advance by posting to the main looper rather than through a ValueAnimator as in
        // the library, so the system animation scale has no effect on speed.
        main.postDelayed(stepper, frameMillis(drawable));
    }

    /**
     * Unlike the library's animator duration, the period is truncated to whole milliseconds: 20
     * fps gives 50 ms and 30 fps gives 33 ms, so a 30-frame loop lasts about 990 ms; an fps of 0
     * or less is treated as 1, giving 1000 ms.
     */
    private static long frameMillis(SVGADrawable drawable) {
        return Math.max(1, 1000 / Math.max(1, drawable.videoItem.fps));
    }

    private void step() {
        SVGADrawable drawable = svgaDrawable();
        if (!animating || drawable == null) {
            animating = false;
            return;
        }
        int frames = Math.max(1, drawable.videoItem.frames);
        frame++;
        if (frame < frames) {
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
            main.postDelayed(stepper, frameMillis(drawable));
            return;
        }
        loopsDone++;
        if (loops <= 0 || loopsDone < loops) {
            frame = 0;
            drawable.setCurrentFrame(0);
            if (callback != null) {
                callback.onRepeat();
                callback.onStep(0, 1 / (double) frames);
            }
            main.postDelayed(stepper, frameMillis(drawable));
            return;
        }
        animating = false;
        drawable.setCurrentFrame(fillMode == FillMode.Backward ? 0 : frames - 1);
        if (clearsAfterStop) drawable.setCleared(true);
        if (callback != null) callback.onFinished();
    }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(stepper);
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clear) drawable.setCleared(true);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops and clears the frame. */
    public void clear() {
        stopAnimation(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        SVGADrawable drawable = svgaDrawable();
        if (clickListener != null && drawable != null && !drawable.dynamicItem.clickKeys.isEmpty()) {
            // The stand-in does not know where each part is drawn: a tap reports the first click area.
            clickListener.onClick(drawable.dynamicItem.clickKeys.get(0));
            return true;
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}
