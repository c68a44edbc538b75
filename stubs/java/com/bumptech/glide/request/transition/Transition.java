// Stand-in for Glide's Transition under its real name; it is an f (the obfuscated name).
package com.bumptech.glide.request.transition;

import com.bumptech.glide.request.b.f;

public interface Transition<R> extends f<R> {
}
