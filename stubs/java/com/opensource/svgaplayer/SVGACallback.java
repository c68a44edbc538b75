// Stand-in for SVGAPlayer 2.5.x SVGACallback. Every method has an empty default, as callers
// implement only some of them.
package com.opensource.svgaplayer;

/**
 * SVGAPlayer's methods have no defaults; implementers there must override all four.
 */
public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
