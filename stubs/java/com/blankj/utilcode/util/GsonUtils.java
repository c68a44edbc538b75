// Stand-in for AndroidUtilCode's GsonUtils: fromJson(String, Class|Type), toJson(Object), with
// one shared Gson.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {

    /**
     * This stub uses a plain Gson, which drops nulls and escapes HTML characters; the library's
     * default Gson serializes nulls and turns off HTML escaping.
     */
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
