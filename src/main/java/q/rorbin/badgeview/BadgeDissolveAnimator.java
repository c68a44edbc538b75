/*
 * Turns a bitmap into a grid of colored circles that jitter and shrink to nothing over 500 ms on a
 * QBadgeView. The constructor samples the bitmap and then recycles it. Each animation frame
 * invalidates the view, and draw(Canvas) paints every particle at the current animated fraction.
 * The view is held only weakly: a frame cancels the animator once the view is gone or not shown,
 * and the end listener then calls the view's e().
 */
package q.rorbin.badgeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BadgeDissolveAnimator extends ValueAnimator {
    private WeakReference<QBadgeView> viewRef;
    private Particle[][] particles;

    public BadgeDissolveAnimator(Bitmap bitmap, PointF position, QBadgeView view) {
        // A weak reference keeps the running animator from holding the view alive, so both
        // listeners must handle null.
        this.viewRef = new WeakReference(view);
        this.setFloatValues(new float[]{0.0F, 1.0F});
        this.setDuration(500L);
        // createParticles recycles the bitmap, so the caller must not use it after this
        // constructor.
        this.particles = this.createParticles(bitmap, position);
        this.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                QBadgeView bv = (QBadgeView) BadgeDissolveAnimator.this.viewRef.get();
                // ValueAnimator.cancel() also fires onAnimationEnd, so e() still runs when the
                // view is hidden but not yet collected.
                if (bv != null && bv.isShown()) {
                    bv.invalidate();
                } else {
                    BadgeDissolveAnimator.this.cancel();
                }

            }
        });
        this.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                QBadgeView bv = (QBadgeView) BadgeDissolveAnimator.this.viewRef.get();
                if (bv != null) {
                    bv.e();
                }

            }
        });
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < this.particles.length; ++i) {
            for (int p = 0; p < this.particles[i].length; ++p) {
                // Every particle gets the same progress for the frame, from 0 to 1 as set by
                // setFloatValues.
                this.particles[i][p].draw(Float.parseFloat(this.getAnimatedValue().toString()), canvas);
            }
        }

    }

    // Splits the bitmap into a grid of particles, each colored from its cell's top-left pixel.
    private Particle[][] createParticles(Bitmap bitmap, PointF position) {
        int l = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The cell size is one sixth of the shorter side. For example, a 60x30 bitmap gives cells
        // of 5, so the grid has 6 rows and 12 columns.
        float _w = (float) Math.min(l, h) / 6.0F;
        float offsetX = position.x - (float) bitmap.getWidth() / 2.0F;
        float offsetY = position.y - (float) bitmap.getHeight() / 2.0F;
        // The counts are truncated, so any leftover strip at the right or bottom edge is never
        // sampled.
        Particle[][] ps = new Particle[(int) ((float) h / _w)][(int) ((float) l / _w)];

        for (int i = 0; i < ps.length; ++i) {
            for (int p = 0; p < ps[i].length; ++p) {
                Particle particle = new Particle();
                float pixelX = (float) p * _w;
                float pixelY = (float) i * _w;
                particle.color = bitmap.getPixel((int) pixelX, (int) pixelY);
                particle.x = pixelX + offsetX;
                particle.y = pixelY + offsetY;
                particle.size = _w;
                particle.range = Math.max(l, h);
                ps[i][p] = particle;
            }
        }

        // The colors have already been copied into the particles, so the bitmap is no longer
        // needed.
        bitmap.recycle();
        return ps;
    }

    private class Particle {
        int color;
        float x;
        float y;
        float size;
        int range;
        Paint paint;
        Random random;

        public Particle() {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.random = new Random();
        }

        public void draw(float progress, Canvas canvas) {
            this.paint.setColor(this.color);
            // Each draw call moves the particle again, so the drift builds up across frames. With
            // a range of 60, one step is under 3 px either way.
            this.x += (float) this.random.nextInt(this.range) * 0.1F * (this.random.nextFloat() - 0.5F);
            this.y += (float) this.random.nextInt(this.range) * 0.1F * (this.random.nextFloat() - 0.5F);
            // The radius is size*(1-progress), so it reaches zero when the animation ends.
            canvas.drawCircle(this.x, this.y, this.size - progress * this.size, this.paint);
        }
    }
}
