// Stand-in for Glide's SimpleTarget (a target that is not a view).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<T> extends CustomTarget<T> {
}
