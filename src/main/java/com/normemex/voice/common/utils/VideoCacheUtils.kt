/*
 * Holds one HttpProxyCacheServer for the application, built lazily on first access, limited to ten
 * cached files, and exposed through the proxy getter.
 */
package com.normemex.voice.common.utils

import com.danikula.videocache.HttpProxyCacheServer
import com.normemex.voice.common.base.AppContext

object VideoCacheUtils {

    /** Java里按 VideoCacheUtils.instance 取这个对象 */
    @JvmField
    val instance: VideoCacheUtils = this


    private val proxyDelegate by lazy {
        HttpProxyCacheServer.Builder(AppContext.application)
            .maxCacheFilesCount(10)
            .build()
    }

    val proxy: HttpProxyCacheServer get() = proxyDelegate
}
