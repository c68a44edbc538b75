/*
 * Runs background tasks on one lazily created cached pool with named threads. execute and release
 * share the pool field under the same lock, so a task submitted after release starts a new pool.
 */
package com.normemex.voice.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池；release后下次提交任务时重新建池
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();
    private ExecutorService executor;

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable task) {
        if (executor == null || executor.isShutdown()) {
            // A cached pool starts a new thread when none is idle and reuses idle ones.
            executor = Executors.newCachedThreadPool(new NamedThreadFactory.Builder().setNamePattern("thread-manager-%d").build());
        }
        executor.execute(task);
    }

    public void runTask(Runnable task) {
        execute(task);
    }

    /** 不再接新任务，已提交的照常跑完 */
    public synchronized void release() {
        if (executor != null) {
            executor.shutdown();
            // Setting the field to null makes the next execute build a fresh pool.
            executor = null;
        }
    }
}
