/*
 * Declares one generic method, get, that supplies a value of type T.
 */
package com.normemex.voice.common.utils;

/**
 * 值提供者接口
 */
public interface ValueProvider<T> {
    T get();
}
