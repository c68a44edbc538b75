// Stand-in for AndroidVideoCache 2.7.x HttpProxyCacheServer (not served): no local caching proxy;
// the address to play is the original one (getProxyUrl, obfuscated a).
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private HttpProxyCacheServer() {
    }

    /**
     * Unchanged; the real one returns localhost proxy.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /** getProxyUrl */
    public String a(String url) {
        return getProxyUrl(url);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
