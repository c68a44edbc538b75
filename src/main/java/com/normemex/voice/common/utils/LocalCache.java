/*
 * Wraps one SharedPreferences file per name and reads values with fixed defaults. A static helper
 * turns a JSON array string into a typed list with Gson. CommUtils.init must have run first,
 * because instances open the file through the stored application Context.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存：按文件名分开的SharedPreferences
 */
public class LocalCache {

    private static final String DEFAULT_NAME = "local_cache";
    private final SharedPreferences preferences;

    private LocalCache(String name) {
        preferences = CommUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static LocalCache getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static LocalCache getInstance(String name) {
        // Makes a new wrapper on each call. The system returns the same preferences object for the
        // same name, so these instances see each other's writes.
        return new LocalCache(name);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; the new value is visible to reads at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key returns an empty string, not null.
        return preferences.getString(key, "");
    }

    public String get(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static <T> List<T> getListValue(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        // Each array element is converted to clazz separately. Malformed JSON, or JSON that is not
        // an array, throws.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
