// Stand-in for Glide's RequestOptions (real name; request.g is its obfuscated name):
// d() = circleCropTransform(), bitmapTransform(t); instance a(int) = placeholder,
// d(int) = override(size), q() = circleCrop(). Unset values leave a request's own values alone.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RequestOptions {

    private int placeholderId;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private Transformation<Bitmap> transformation;

    public static RequestOptions d() {
        return new RequestOptions().q();
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public RequestOptions a(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestOptions d(int size) {
        overrideWidth = size;
        overrideHeight = size;
        return this;
    }

    public RequestOptions placeholder(int placeholderId) {
        return a(placeholderId);
    }

    public RequestOptions override(int size) {
        return d(size);
    }

    public RequestOptions q() {
        transformation = new CircleCrop();
        return this;
    }

    void setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    /** 0 when not set. */
    public int getPlaceholderId() {
        return placeholderId;
    }

    /** -1 when not set. */
    public int getOverrideWidth() {
        return overrideWidth;
    }

    /** -1 when not set. */
    public int getOverrideHeight() {
        return overrideHeight;
    }

    /** null when not set. */
    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }
}
