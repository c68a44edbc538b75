// Stand-in for AndroidUtilCode's GsonUtils under its real name; ae is its obfuscated name.
package com.blankj.utilcode.util;

import java.lang.reflect.Type;

public final class GsonUtils extends ae {

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Type type) {
        return a(json, type);
    }
}
