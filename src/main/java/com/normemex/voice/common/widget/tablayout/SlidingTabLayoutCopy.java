/*
 * Adds nothing to SlidingTabLayout: both constructors only forward the context, and the attributes
 * where given, to the parent's matching constructor.
 */
package com.normemex.voice.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大厅派对页用的SlidingTabLayout
 */
public class SlidingTabLayoutCopy extends SlidingTabLayout {

    public SlidingTabLayoutCopy(Context context) {
        super(context);
    }

    public SlidingTabLayoutCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
