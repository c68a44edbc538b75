// Stand-in for PhotoView 2.x (not served): an ImageView whose content can be set to a zoom scale.
// The stand-in scales the view itself and has no pinch / double-tap gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) setScale(1f);
    }

    /**
     * PhotoView throws outside min/max scale; this stub doesn't.
     */
    public void setScale(float scale) {
        if (!zoomable && scale != 1f) return;
        setScaleX(scale);
        setScaleY(scale);
    }
}
