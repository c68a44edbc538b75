/*
 * Builds a ThreadFactory that lets another factory create each thread and then applies an optional
 * name pattern, uncaught-exception handler, priority and daemon flag. Settings are collected in
 * the nested Builder and copied once into final fields by the private constructor. The boxed
 * Boolean and Integer fields use null to mean unset, and an unset setting leaves the thread as the
 * underlying factory made it. A per-factory AtomicLong numbers named threads, so concurrent
 * newThread calls get distinct numbers.
 */
package com.normemex.voice.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

//可配置名称、优先级、守护状态的线程工厂
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory threadFactory;
    private final String namePattern;
    private final Boolean daemon;
    private final Integer priority;
    private final Thread.UncaughtExceptionHandler uncaughtHandler;
    private final AtomicLong threadCount;

    /**
     * With no factory supplied, Executors.defaultThreadFactory is used, so threadFactory is never
     * null after construction.
     */
    private NamedThreadFactory(Builder builder) {
        if (builder.threadFactory == null) {
            this.threadFactory = Executors.defaultThreadFactory();
        } else {
            this.threadFactory = builder.threadFactory;
        }
        this.namePattern = builder.namePattern;
        this.priority = builder.priority;
        this.daemon = builder.daemon;
        this.uncaughtHandler = builder.uncaughtHandler;
        this.threadCount = new AtomicLong();
    }

    public final ThreadFactory getThreadFactory() {
        return this.threadFactory;
    }

    public final String getNamePattern() {
        return this.namePattern;
    }

    public final Boolean getDaemon() {
        return this.daemon;
    }

    public final Integer getPriority() {
        return this.priority;
    }

    public final Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return this.uncaughtHandler;
    }

    /**
     * Counts only threads that received a name, because the counter advances only when a pattern
     * is set.
     */
    public long getThreadCount() {
        return this.threadCount.get();
    }

    @Override
    public Thread newThread(Runnable r) {
        // The delegate creates the thread first, and applyConfig then overwrites whatever the
        // delegate chose, such as the name and daemon status.
        Thread thread = this.getThreadFactory().newThread(r);
        this.applyConfig(thread);
        return thread;
    }

    private void applyConfig(Thread thread) {
        if (this.getNamePattern() != null) {
            // With the pattern "worker-%d", the first two threads become worker-1 and worker-2. A
            // pattern whose format specifiers do not fit one Long argument makes String.format
            // throw, and newThread fails.
            Long count = this.threadCount.incrementAndGet();
            thread.setName(String.format(this.getNamePattern(), new Object[]{count}));
        }

        if (this.getUncaughtExceptionHandler() != null) {
            thread.setUncaughtExceptionHandler(this.getUncaughtExceptionHandler());
        }

        if (this.getPriority() != null) {
            thread.setPriority(this.getPriority().intValue());
        }

        if (this.getDaemon() != null) {
            thread.setDaemon(this.getDaemon().booleanValue());
        }

    }

    /**
     * Builder implements the raw ValueProvider, so get returns Object. get calls build, which
     * means every get yields a new factory and clears the builder.
     */
    public static class Builder implements ValueProvider {
        private ThreadFactory threadFactory;
        private String namePattern;
        private Boolean daemon;
        private Integer priority;
        private Thread.UncaughtExceptionHandler uncaughtHandler;

        public Builder() {
        }

        @Override
        public Object get() {
            return this.build();
        }

        public Builder setThreadFactory(ThreadFactory threadFactory) {
            this.threadFactory = threadFactory;
            return this;
        }

        public Builder setNamePattern(String namePattern) {
            this.namePattern = namePattern;
            return this;
        }

        public Builder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtHandler) {
            this.uncaughtHandler = uncaughtHandler;
            return this;
        }

        public void reset() {
            this.threadFactory = null;
            this.uncaughtHandler = null;
            this.namePattern = null;
            this.priority = null;
            this.daemon = null;
        }

        /**
         * Resetting after construction lets one builder produce several factories, but the
         * settings must be set again each time. A second build with no setters yields a factory
         * with all defaults.
         */
        public NamedThreadFactory build() {
            NamedThreadFactory result = new NamedThreadFactory(this);
            this.reset();
            return result;
        }
    }
}
