/*
 * Builds views for layout resource ids from generated provider classes, falling back to normal
 * inflation. For each layout id it derives a class name from the resource package id and the
 * layout's entry name, loads and instantiates that class once, and caches the provider in a static
 * SparseArray. Ids with no such class get a provider that returns null, which sends callers to
 * setContentView(layoutId) or LayoutInflater instead.
 */
package com.torbedor.we.x2c;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c {
    private static final SparseArray<b> a = new SparseArray<>();

    public static void a(Activity activity, int layoutId) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        } else {
            // A null view means no provider exists, so the activity inflates the layout itself.
            View view = a((Context) activity, layoutId);
            if (view != null) {
                activity.setContentView(view);
            } else {
                activity.setContentView(layoutId);
            }

        }
    }

    public static View a(Context context, int layoutId, ViewGroup container) {
        // Defaults attachToRoot to true, as LayoutInflater does for a non-null root.
        return a(context, layoutId, container, true);
    }

    /**
     * A prebuilt view is added to a non-null container only when attachToRoot is true, and is
     * returned instead of the container.
     */
    public static View a(Context context, int layoutId, ViewGroup container, boolean attachToRoot) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else {
            View view = a(context, layoutId);
            if (view != null) {
                if (container != null && attachToRoot) {
                    container.addView(view);
                }

                return view;
            } else {
                return LayoutInflater.from(context).inflate(layoutId, container, attachToRoot);
            }
        }
    }

    public static View a(Context context, int layoutId) {
        b provider = a.get(layoutId);
        if (provider == null) {
            String layoutName;
            try {
                int packageId = a(layoutId);
                layoutName = context.getResources().getResourceName(layoutId);
                // For example an entry com.app:layout/activity_main with package id 127 maps to
                // com.torbedor.we.x2c.X2C127_activity_main.
                String layoutProviderCls = "com.torbedor.we.x2c.X2C" + packageId + "_" + layoutName.substring(layoutName.lastIndexOf("/") + 1);
                Class<?> cls = context.getClassLoader().loadClass(layoutProviderCls);
                provider = (b) cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (provider == null) {
                provider = new a_2();
            }

            // The null-returning fallback is cached too, so a failed lookup is not retried for the
            // same id.
            a.put(layoutId, provider);
        }

        return provider.a(context);
    }

    // The package id is the top byte of a resource id
    private static int a(int layoutId) {
        // For example 0x7f0b001c >> 24 is 127.
        return layoutId >> 24;
    }

    private static class a_2 implements b {
        @Override
        public View a(Context context) {
            return null;
        }
    }
}
