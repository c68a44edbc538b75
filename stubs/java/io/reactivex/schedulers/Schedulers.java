// Stand-in replacing RxJava 2.2.21's Schedulers (final in the library) because the app also calls it
// by the obfuscated member b() = io(). Keeps the members RxJava itself calls (computation, single,
// trampoline) and io(); each scheduler is the library's own implementation, created once and passed
// through the RxJavaPlugins hooks as the library does, so test hooks still apply.
package io.reactivex.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * RxJava also has newThread(), from(Executor), start() and shutdown(), but this stub has none of
 * them.
 */
public final class Schedulers {

    static final Scheduler SINGLE = RxJavaPlugins.initSingleScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return new SingleScheduler();
        }
    });

    static final Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return new ComputationScheduler();
        }
    });

    static final Scheduler IO = RxJavaPlugins.initIoScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() {
            return new IoScheduler();
        }
    });

    private Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    /** io() */
    public static Scheduler b() {
        return io();
    }

    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    public static Scheduler trampoline() {
        return TrampolineScheduler.instance();
    }
}
