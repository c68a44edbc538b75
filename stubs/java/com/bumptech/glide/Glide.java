// Stand-in for Glide's entry class.
// with(...) gives a RequestManager whose loads are dropped once its activity (or fragment) is gone.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context, null);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity, null);
    }

    public static RequestManager with(FragmentActivity activity) {
        return with((Activity) activity);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.requireContext(), fragment);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext(), null);
    }
}
