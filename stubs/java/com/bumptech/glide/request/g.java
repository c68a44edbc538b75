// Stand-in for Glide's RequestOptions under its obfuscated name g (a RequestOptions):
// d() = circleCropTransform(), c(t) = bitmapTransform(t), q() = circleCrop(),
// d(int) = override(size), a(int) = placeholder.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class g extends RequestOptions {

    public static g d() {
        return new g().q();
    }

    public static g c(Transformation<Bitmap> transformation) {
        g options = new g();
        options.setTransformation(transformation);
        return options;
    }

    @Override
    public g a(int placeholderId) {
        super.a(placeholderId);
        return this;
    }

    @Override
    public g d(int size) {
        super.d(size);
        return this;
    }

    @Override
    public g q() {
        super.q();
        return this;
    }
}
