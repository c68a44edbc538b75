// Stand-in for Glide's Transition under its obfuscated name f (handed to onResourceReady; this
// stand-in animates nothing and passes null).
package com.bumptech.glide.request.b;

public interface f<R> {
}
