/*
 * Exposes same-package prefs and cache classes under this outer name through empty subclasses. The
 * LocalCache holder only forwards to the default cache file.
 */
package com.normemex.voice.common.utils;

/**
 * 首页用到的本地配置，各嵌套类就是同包里同名的那几个类
 */
public class MainTabHelper {

    public static class AppConfigPrefs extends com.normemex.voice.common.utils.AppConfigPrefs {
    }

    public static class AppCnfSpHelper extends com.normemex.voice.common.utils.AppConfigPrefs {
    }

    public static class CacheManager extends com.normemex.voice.common.utils.CacheManager {
    }

    public static class SpUtils extends com.normemex.voice.common.utils.SpUtils {
    }

    public static class LocalCache {
        /**
         * Returns the default-named cache, so calls through this holder share the local_cache
         * file.
         */
        public static com.normemex.voice.common.utils.LocalCache getInstance() {
            return com.normemex.voice.common.utils.LocalCache.getInstance();
        }
    }
}
