// Stand-in for Glide's RequestOptions: circleCropTransform(), bitmapTransform(t), placeholder,
// override(size), circleCrop(). Unset values leave a request's own values alone.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Holds only a placeholder id, one square override size and one Bitmap transformation. In Glide, a
 * Bitmap transformation also covers drawables and GIFs.
 */
public class RequestOptions {

    private int placeholderId;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private Transformation<Bitmap> transformation;

    public static RequestOptions circleCropTransform() {
        return new RequestOptions().circleCrop();
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public RequestOptions placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestOptions override(int size) {
        overrideWidth = size;
        overrideHeight = size;
        return this;
    }

    public RequestOptions circleCrop() {
        transformation = new CircleCrop();
        return this;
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
