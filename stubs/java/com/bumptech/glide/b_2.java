// Stand-in for Glide's Glide class under its obfuscated name b_2: c(Context), a(Activity) and
// a(View) = with(...), each giving the RequestManager for that context.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Every call builds a new manager; Glide caches them.
 */
public class b_2 {

    protected b_2() {
    }

    public static RequestManager c(Context context) {
        return new RequestManager(context, null);
    }

    public static RequestManager a(Activity activity) {
        return new RequestManager(activity, null);
    }

    public static RequestManager a(View view) {
        return new RequestManager(view.getContext(), null);
    }
}
