/*
 * Returns whatever LocalCache.getInstance() returns and adds no caching or behavior of its own.
 */
package com.normemex.voice.common.utils.sp;

import com.normemex.voice.common.utils.LocalCache;

/**
 * LocalCache的另一个入口：读的是ActivityManager经LocalCache写下的值
 */
public class SpCache {

    public static LocalCache getInstance() {
        return LocalCache.getInstance();
    }
}
