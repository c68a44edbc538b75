// Stand-in for Glide's RequestManager: starts RequestBuilders for one context.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class RequestManager {

    final Context context;
    private final Fragment fragment;
    private RequestOptions defaultOptions;

    RequestManager(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return builder(Bitmap.class);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return builder(GifDrawable.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return builder(Drawable.class);
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        // Earlier defaults are replaced rather than merged, as Glide merges them.
        defaultOptions = options;
        return this;
    }

    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(byte[] bytes) {
        return asDrawable().load(bytes);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    private <T> RequestBuilder<T> builder(Class<T> resourceClass) {
        RequestBuilder<T> builder = new RequestBuilder<>(this, resourceClass);
        if (defaultOptions != null) {
            builder.apply(defaultOptions);
        }
        return builder;
    }

    /** False once the activity (or fragment) the loads belong to is gone. */
    boolean isActive() {
        if (fragment != null) {
            Activity host = fragment.getActivity();
            return host != null && !host.isDestroyed();
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || !((Activity) c).isDestroyed();
    }
}
