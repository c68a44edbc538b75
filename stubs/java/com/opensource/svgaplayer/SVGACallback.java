// Stand-in for SVGAPlayer 2.5.x SVGACallback (one type with the obfuscated c_2): the real names
// are reached through the obfuscated ones the player calls.
package com.opensource.svgaplayer;

public interface SVGACallback extends c_2 {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }

    @Override
    default void a() {
        onPause();
    }

    @Override
    default void b() {
        onFinished();
    }

    @Override
    default void c() {
        onRepeat();
    }

    @Override
    default void a(int frame, double percentage) {
        onStep(frame, percentage);
    }
}
