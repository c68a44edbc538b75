// Stand-in for Glide's Transition (handed to onResourceReady; this stand-in animates nothing and
// passes null).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
