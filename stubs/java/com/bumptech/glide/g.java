// Stand-in for Glide's RequestBuilder under its obfuscated name g; every RequestBuilder is a g.
package com.bumptech.glide;

public class g<T> extends RequestBuilder<T> {

    g(RequestManager manager, Class<T> resourceClass) {
        super(manager, resourceClass);
    }
}
