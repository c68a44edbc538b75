// Stand-in for SmartRefreshLayout 1.1.x RefreshInternal: what a header or footer gives the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's members have no defaults.
 */
public interface RefreshInternal {
    /** The view shown while refreshing / loading; a header or footer that is a View shows itself. */
    default View getView() {
        return (View) this;
    }

    /** Called when the refresh / load starts. */
    default void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Called when it finishes; returns how many ms the view stays before it is hidden. */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
