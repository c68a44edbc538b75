// Stand-in for Glide's Transformation: turns a decoded resource into one for an
// outWidth x outHeight target (the source's own size when the target size is unknown).
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> extends Key {

    T transform(Context context, T resource, int outWidth, int outHeight);
}
