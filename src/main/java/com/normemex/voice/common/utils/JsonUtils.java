/*
 * Static helpers that convert between JSON text and Java objects with Gson: typed objects, lists
 * of typed items, string maps, and generic trees of HashMap and ArrayList. jsonObjectToMap and
 * jsonArrayToList call each other, so nested objects and arrays become nested maps and lists.
 * Primitive and null leaves stay as Gson JsonElement values. Each call builds its own Gson or
 * JsonParser, so no state is shared. Only fromJson2 and readAssetText catch and print exceptions;
 * the other methods let parse and binding errors reach the caller.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
    /**
     * Null or empty text gives a new instance from the no-arg constructor, or null if that cannot
     * be built. Text that is not a JSON object, or that does not bind to clazz, gives null after
     * the stack trace is printed.
     */
    public static <T> T fromJson2(String result, Class<T> clazz) {
        JsonParser jp = new JsonParser();
        T t = null;
        if (TextUtils.isEmpty(result)) {
            try {
                t = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }
        try {
            // The text is first converted to a JsonObject, so a top-level array or primitive
            // throws here, and that is caught below.
            JsonObject jsonObject = jp.parse(result).getAsJsonObject();
            Gson gson = new Gson();
            t = gson.fromJson(jsonObject, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public static String toJson2(Object o) {
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();
        String jsonStr = g.toJson(o);
        return jsonStr;
    }

    public static Map<String, Object> parseMap(String result) {
        // For {"a":{"b":1},"c":[2]}, the result maps a to a HashMap holding b as JsonPrimitive 1,
        // and maps c to an ArrayList holding JsonPrimitive 2. Text that is not a JSON object
        // throws.
        JsonObject jsonObject = parseJsonObject(result);
        return jsonObjectToMap(jsonObject);
    }

    public static JsonObject parseJsonObject(String result) {
        JsonParser jp = new JsonParser();
        JsonObject jsonObject = jp.parse(result).getAsJsonObject();
        return jsonObject;
    }

    public static Map<String, Object> jsonObjectToMap(JsonObject jsonObj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObj.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            String key = entry.getKey();
            // The value is held as Object so the instanceof checks can route it. A JsonPrimitive
            // or JsonNull is stored as is, not unwrapped into a Java String or number.
            Object value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(key, jsonArrayToList((JsonArray) value));
                continue;
            }
            if (value instanceof JsonObject) {
                map.put(key, jsonObjectToMap((JsonObject) value));
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    public static List<Object> jsonArrayToList(JsonArray jsonArray) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JsonArray) {
                list.add(jsonArrayToList((JsonArray) value));
                continue;
            }
            if (value instanceof JsonObject) {
                list.add(jsonObjectToMap((JsonObject) value));
                continue;
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, String> parseStringMap(String json) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();
        // Gson returns null for null input rather than an empty map.
        Map<String, String> jsonObject = g.fromJson(json, type);
        return jsonObject;
    }

    public static String toExposedJson(Object obj) {
        GsonBuilder builder = new GsonBuilder();
        // Only fields marked with @Expose are written; all other fields are left out of the
        // output.
        builder.excludeFieldsWithoutExposeAnnotation();
        return builder.create().toJson(obj);
    }

    public static <T> ArrayList<T> fromJsonArray(Class<T> cls, String response) {
        JsonParser jp = new JsonParser();
        JsonArray jsonArray = jp.parse(response).getAsJsonArray();
        Gson g = new Gson();
        ArrayList<T> items = new ArrayList<T>();
        for (JsonElement element : jsonArray) {
            // Each element is bound on its own. One element that fails to bind throws, and the
            // whole list is lost.
            T item = g.fromJson(element, cls);
            items.add(item);
        }
        return items;
    }


    /**
     * 读取asset文件内容为字符串
     * @param context
     * @param assetFileName
     * @return
     */
    public static String readAssetText(Context context, String assetFileName) {
        // The buffer is sized by available() and filled by a single read, then decoded as UTF-8.
        // An IOException prints its trace and the method returns null.
        try {
            InputStream is = context.getAssets().open(assetFileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8); // 注意 UTF-8
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



}
