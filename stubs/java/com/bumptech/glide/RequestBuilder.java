// Stand-in for Glide's RequestBuilder: collects the model and options and starts the load.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class RequestBuilder<T> {

    final RequestManager manager;
    final Class<T> resourceClass;
    Object model;
    int placeholderId;
    int errorId;
    int overrideWidth = -1;
    int overrideHeight = -1;
    Transformation<Bitmap> transformation;

    RequestBuilder(RequestManager manager, Class<T> resourceClass) {
        this.manager = manager;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(String string) {
        model = string;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> load(byte[] bytes) {
        model = bytes;
        return this;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        // Only the placeholder, override size and transformation carry over; Glide's apply merges
        // every option that is set.
        if (options.getPlaceholderId() != 0) {
            placeholderId = options.getPlaceholderId();
        }
        if (options.getOverrideWidth() > 0) {
            overrideWidth = options.getOverrideWidth();
            overrideHeight = options.getOverrideHeight();
        }
        if (options.getTransformation() != null) {
            transformation = options.getTransformation();
        }
        return this;
    }

    public RequestBuilder<T> placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestBuilder<T> error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        transformation = new CenterCrop();
        return this;
    }

    public RequestBuilder<T> fitCenter() {
        transformation = new FitCenter();
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /** Loads into the view; a later load into the same view replaces this one. */
    public c<T> into(ImageView view) {
        // Unlike Glide, the view's scale type never picks a center-crop or fit-center
        // transformation when none is set.
        c<T> target = new c<>(view);
        Engine.start(this, target, view);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target) {
        // A target without a view does not have its earlier load cancelled here; Glide clears a
        // target's previous request.
        Engine.start(this, target, target instanceof c ? ((c<?>) target).getView() : null);
        return target;
    }
}
