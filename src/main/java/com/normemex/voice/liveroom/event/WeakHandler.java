/*
 * Handler that holds its target only weakly, so pending messages do not keep that target alive.
 */
package com.normemex.voice.liveroom.event;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 处理 handler 的内存泄漏
 */
public class WeakHandler<T> extends Handler {

    protected WeakReference<T> reference;

    public WeakHandler(T t) {
        reference = new WeakReference<>(t);
    }

    /**
     * Returns null once the target has been collected.
     */
    public T getReference() {
        if (reference != null) {
            return reference.get();
        }

        return null;
    }
}
