// Stand-in for RxJava 2's Schedulers under its obfuscated name io.reactivex.f.b: b() = io().
package io.reactivex.f;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b {

    private b() {
    }

    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
