// Stand-in for Glide's SimpleTarget under its real name; it is an n (the obfuscated name).
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.a.n;

public abstract class SimpleTarget<T> extends n<T> {
}
