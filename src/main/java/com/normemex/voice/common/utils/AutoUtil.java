/*
 * Shrinks the display density of each newly created activity's resources by a share derived from
 * the screen width and the system navigation bar height. One callback object, registered through
 * init, hooks activity creation, and its field keeps the first density seen. The code reaches
 * Android's private DisplayMetrics by reflection and changes it in place.
 */
package com.normemex.voice.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class AutoUtil implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds -1 until the first successful run, then keeps the first density read, shared by all
     * activities this instance handles.
     */
    private float defaultDensit = -1;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new AutoUtil());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Runs before the activity inflates its views, so they use the altered density.
        autoUI(activity.getResources());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void autoUI(Resources resources) {
        try {
            // Scales the display density once, using the screen width and the navigation bar height
            int navigationBarHeight = getNavigationBarHeight(resources);
            // A zero or negative height leaves the density unchanged.
            if (navigationBarHeight <= 0) {
                return;
            }
            Class clz = Class.forName("android.content.res.Resources");
            // Reads the private mResourcesImpl field, then that object's mMetrics field, to get
            // the live metrics object; a missing field lands in the catch.
            Field resourcesImpl = clz.getDeclaredField("mResourcesImpl");
            resourcesImpl.setAccessible(true);
            Object mResourcesImpl = resourcesImpl.get(resources);
            Field mMetrics = mResourcesImpl.getClass().getDeclaredField("mMetrics");
            mMetrics.setAccessible(true);
            DisplayMetrics metrics = (DisplayMetrics) mMetrics.get(mResourcesImpl);
            if (defaultDensit == -1) {
                defaultDensit = metrics.density;
            }

            // Scales only while the density still equals the recorded one, so already scaled
            // metrics are not reduced again.
            if (defaultDensit == metrics.density) {
                // The division is integer: width 1080 and bar 126 give 8, so the factor is 0.92
                // and density 3.0 becomes 2.76.
                metrics.density *= 1 - (metrics.widthPixels / navigationBarHeight) / 100.0f;
            }
            mMetrics.set(mResourcesImpl, metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNavigationBarHeight(Resources resources) {
        // getIdentifier returns 0 when the dimen is absent; getDimensionPixelSize then throws
        // Resources.NotFoundException, which autoUI's catch absorbs.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int heightPx = ((Resources) resources).getDimensionPixelSize(resourceId);
        return heightPx;
    }
}
