// Stand-in for SVGAPlayer 2.5.x: obfuscated name of SVGACallback (a = onPause, b = onFinished,
// c = onRepeat, a(int, double) = onStep). Every method has an empty default, as callers implement
// only some of them.
package com.opensource.svgaplayer;

public interface c_2 {
    default void a() {
    }

    default void b() {
    }

    default void c() {
    }

    default void a(int frame, double percentage) {
    }
}
