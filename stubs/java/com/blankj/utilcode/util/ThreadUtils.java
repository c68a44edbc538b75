// Stand-in for AndroidUtilCode's ThreadUtils: getCachedPool (the shared cached thread pool).
package com.blankj.utilcode.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {

    private static volatile ExecutorService cached;

    private ThreadUtils() {
    }

    public static ExecutorService getCachedPool() {
        if (cached == null) {
            synchronized (ThreadUtils.class) {
                if (cached == null) {
                    final AtomicInteger n = new AtomicInteger();
                    cached = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "util-cached-" + n.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return cached;
    }
}
