/*
 * Wraps Android SharedPreferences files with typed put and get helpers, caching one wrapper per
 * file name so that repeated lookups reuse the same SharedPreferences handle. forName maps blank
 * names to a fixed default file, and getDefault is forName with an empty name. Each write comes in
 * two forms: the *2 method always applies asynchronously, and the *Now method commits
 * synchronously when now is true. Getters without an Or suffix supply fixed defaults: the empty
 * string for strings, -1 for numbers, false for booleans and an empty set for string sets. The
 * list helpers serialize through Gson into a single string value.
 */
package com.normemex.voice.common.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.utils.CommUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SharedPrefs {

    private final SharedPreferences preferences;
    /**
     * Cache of wrappers keyed by the resolved file name; entries are never removed, so each name
     * is opened once for the life of the process.
     */
    private static final SimpleArrayMap<String, SharedPrefs> instances = new SimpleArrayMap<>();

    public static SharedPrefs getDefault() {
        return forName("");
    }

    public static SharedPrefs forName(String name) {
        // Null, empty or all-whitespace names, for example "  ", resolve to the same default file
        // that getDefault uses.
        if (isBlank(name)) {
            name = "sharedPreferencesUtils";
        }
        SimpleArrayMap<String, SharedPrefs> instances = SharedPrefs.instances;
        SharedPrefs spUtils = instances.get(name);
        // The first request for a name creates and caches the wrapper; later requests return the
        // cached one.
        if (spUtils == null) {
            spUtils = new SharedPrefs(name);
            instances.put(name, spUtils);
        }
        return spUtils;
    }

    private SharedPrefs(final String name) {
        // Opens the file with the context from CommUtils.getContext(), so that context must be
        // available before the first lookup; MODE_PRIVATE limits the file to this app.
        preferences = CommUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // region save get remove

    public void putString2(String key, String value) {
        putStringNow(key, value, false);
    }

    public void putStringNow(String key, String value, boolean now) {
        // commit writes to disk on the calling thread and returns a success flag, which is ignored
        // here, while apply updates memory at once and writes in the background; every *Now method
        // below makes the same choice.
        if (now) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return getStringOr(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt2(String key, int value) {
        putIntNow(key, value, false);
    }

    public void putIntNow(String key, int value, boolean now) {
        if (now) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key) {
        // Unset int keys read as -1 here, while getIntOr lets the caller pick the default.
        return getIntOr(key, -1);
    }

    public int getIntOr(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putLong2(String key, long value) {
        putLongNow(key, value, false);
    }

    public void putLongNow(String key, long value, boolean now) {
        if (now) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        return getLongOr(key, -1L);
    }

    public long getLongOr(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putFloat2(String key, float value) {
        putFloatNow(key, value, false);
    }

    public void putFloatNow(String key, float value, boolean now) {
        if (now) {
            preferences.edit().putFloat(key, value).commit();
        } else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(String key) {
        return getFloatOr(key, -1f);
    }

    public float getFloatOr(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        putBooleanNow(key, value, false);
    }

    public void putBooleanNow(String key, boolean value, boolean now) {
        if (now) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putStringSet2(String key, Set<String> value) {
        putStringSetNow(key, value, false);
    }

    public void putStringSetNow(String key, Set<String> value, boolean now) {
        if (now) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        // An unset key returns Collections.emptySet(), which is immutable, so adding to the result
        // fails in that case.
        return getStringSetOr(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSetOr(String key, Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove2(String key) {
        removeNow(key, false);
    }

    public void removeNow(String key, boolean now) {
        if (now) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear2() {
        clearNow(false);
    }

    public void clearNow(boolean now) {
        if (now) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }
    // endregion

    // 下面是arrayList

    private static boolean isBlank(final String s) {
        // Null counts as blank, and so does any string made only of characters that
        // Character.isWhitespace accepts.
        if (s == null) return true;
        final int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void putList(String key, List datalist) {

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Unlike the *2 methods, this always commits synchronously on the calling thread.
        preferences.edit().putString(key, strJson).commit();

    }

    public ArrayList<String> getList(String key) {
        ArrayList<String> datalist;
        Gson gson = new Gson();
        //读取保存的json数据
        String strJson = preferences.getString(key, "");

        // A missing key and a stored empty string both yield a new empty list.
        if (TextUtils.isEmpty(strJson)) {
            return new ArrayList<>();
        }
        //将json数据变为类对象
        datalist = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        // Gson returns null for some stored text, such as the JSON literal null; this check keeps
        // the result non-null.
        if (datalist == null) {
            datalist = new ArrayList<>();
        }
        return datalist;
    }

    public static <T> List<T> parseJsonList(String json, Class<T> clz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();//gson json解析类
        // Throws if json is not a JSON array, because getAsJsonArray rejects other element types;
        // each element is then mapped to clz on its own, so objects come back as clz instances
        // rather than Gson's default maps.
        JsonArray array = parser.parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            T result = gson.fromJson(element, clz);
            list.add(result);
        }

        return list;
    }
}
