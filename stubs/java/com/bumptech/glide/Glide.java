// Stand-in for Glide's entry class under its real name; it is a b_2 (the obfuscated name).
// with(...) gives a RequestManager whose loads are dropped once its activity (or fragment) is gone.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class Glide extends b_2 {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return c(context);
    }

    public static RequestManager with(Activity activity) {
        return a(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return a(activity);
    }

    public static RequestManager with(Fragment fragment) {
        // This makes a new manager on every call, whereas Glide reuses one per fragment.
        return new RequestManager(fragment.requireContext(), fragment);
    }

    public static RequestManager with(View view) {
        return a(view);
    }
}
