// Stand-in for Glide's CustomTarget under its obfuscated name e. Subclasses override
// onResourceReady with either transition type, f (obfuscated) or Transition (real); the f form
// is the one called and hands over to the Transition form unless overridden.
package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.f;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public abstract class e<T> implements Target<T> {

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(T resource, f<? super T> transition) {
        onResourceReady(resource, (Transition<? super T>) null);
    }

    public void onResourceReady(T resource, Transition<? super T> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
