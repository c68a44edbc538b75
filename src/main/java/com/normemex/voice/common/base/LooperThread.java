/*
 * Runs a background HandlerThread and routes messages either to it or to the main thread.
 * postToWorker and postEmptyToWorker deliver to handleWorkerMessage on the background looper,
 * while postToMain and postEmptyToMain deliver to handleMainMessage on the main looper. The thread
 * starts in the constructor, so a subclass can post as soon as it is built. release cancels queued
 * messages, drops both handlers and quits the looper, after which every post method returns false.
 * Each handler holds its owner only through a reference object, so it ignores messages once the
 * owner is collected.
 */
package com.normemex.voice.common.base;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class LooperThread extends HandlerThread {
    protected WorkerHandler workerHandler;
    protected MainThreadHandler mainHandler;
    private boolean started;

    public LooperThread() {
        super("thread:" + System.currentTimeMillis());
        mainHandler = new MainThreadHandler(this);
        // This runs while the superclass constructor chain is still executing, so subclass fields
        // are not yet initialized when the thread starts; only messages posted later reach the
        // abstract handlers.
        startThreadOnce();
    }

    private void startThreadOnce() {
        if (!started) {
            started = true;
            start();
            // getLooper blocks until the new thread has prepared its looper and returns null only
            // if the thread is no longer alive; in that case workerHandler stays null and worker
            // posts return false.
            if (getLooper() != null) {
                workerHandler = new WorkerHandler(this);
            }
        }
    }

    protected abstract void handleWorkerMessage(Message msg);

    protected abstract void handleMainMessage(Message msg);

    protected final void cancelPending() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        cancelPending();
        workerHandler = null;
        mainHandler = null;

        if (started) {
            // quitSafely lets messages that are already due finish before the looper stops; older
            // platforms only offer quit, which drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
            started = false;
        }
    }


    public final boolean postEmptyToMain(int what) {
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(what);
            return true;
        }
        return false;
    }

    public final boolean postToMain(Message msg) {
        if (mainHandler != null && msg != null) {
            mainHandler.sendMessage(msg);
            return true;
        }
        return false;
    }


    public final boolean postEmptyToWorker(int what) {
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(what);
            return true;
        }
        return false;
    }

    public final boolean postToWorker(Message msg) {
        if (workerHandler != null && msg != null) {
            workerHandler.sendMessage(msg);
            return true;
        }
        return false;
    }


    static class WorkerHandler extends Handler {
        private final SoftReference<LooperThread> owner;

        public WorkerHandler(LooperThread thread) {
            super(thread.getLooper());
            this.owner = new SoftReference<LooperThread>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            LooperThread thread = owner == null ? null : owner.get();
            if (thread == null) {
                return;
            }
            thread.handleWorkerMessage(msg);
        }
    }

    static class MainThreadHandler extends Handler {
        private final WeakReference<LooperThread> owner;

        public MainThreadHandler(LooperThread thread) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            LooperThread thread = owner == null ? null : owner.get();
            if (thread == null) {
                return;
            }
            thread.handleMainMessage(msg);
        }
    }
}
