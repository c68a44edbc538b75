// Stand-in for AndroidUtilCode's GsonUtils (obfuscated name ae): a(String, Class|Type) = fromJson,
// a(Object) = toJson, with one shared Gson.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ae {

    private static final Gson GSON = new Gson();

    protected ae() {
    }

    public static String a(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T a(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T a(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
