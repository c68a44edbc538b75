// Stand-in for Glide's SimpleTarget under its obfuscated name n (a target that is not a view).
package com.bumptech.glide.request.a;

public abstract class n<T> extends e<T> {
}
