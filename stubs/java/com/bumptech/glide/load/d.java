// Stand-in for Glide's MultiTransformation under its obfuscated name d.
package com.bumptech.glide.load;

public class d<T> extends MultiTransformation<T> {

    @SafeVarargs
    public d(Transformation<T>... transformations) {
        super(transformations);
    }
}
