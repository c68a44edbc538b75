/*
 * Adds one step to the parent's tab styling: after colors and weight are set, the selected title
 * is scaled up 1.25 times.
 */
package com.normemex.voice.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 选中标题放大显示的SlidingTabLayout
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {

    private static final float SELECTED_SCALE = 1.25f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateTabStyles() {
        super.updateTabStyles();
        for (int i = 0; i < getTabCount(); i++) {
            TextView titleView = getTitleView(i);
            float scale = i == getCurrentTab() ? SELECTED_SCALE : 1f;
            // Scaling changes only drawing, not layout, so neighboring tabs don't move. A 15sp
            // title looks like 18.75sp.
            titleView.setScaleX(scale);
            titleView.setScaleY(scale);
        }
    }
}
