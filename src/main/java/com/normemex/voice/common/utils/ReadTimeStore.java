/*
 * Keeps read times keyed by category name and persists them as a JSON object under the "readTime"
 * preference through SharedPrefs and Gson. The single instance is created lazily.
 */
package com.normemex.voice.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.utils.prefs.SharedPrefs;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

//阅读时长管理
public class ReadTimeStore {

    private final Map<String, String> readTimeMap = new HashMap<>();

    public static volatile ReadTimeStore instance;


    private ReadTimeStore() {
        readTimeMap.put("粉丝", "0");
        readTimeMap.put("点赞", "0");
        readTimeMap.put("评论", "0");
    }

    public static ReadTimeStore getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that skip the lock.
        if (instance == null) {
            synchronized (ReadTimeStore.class) {
                if (instance == null) {
                    instance = new ReadTimeStore();
                }
            }
        }
        return instance;
    }

    private void saveReadTime(HashMap<String, String> readTimes) {
        Gson gson = new Gson();
        String readTimeJson = gson.toJson(readTimes);
        SharedPrefs.getDefault().putString2("readTime", readTimeJson);
    }

    private HashMap<String, String> loadReadTime() {
        Gson gson = new Gson();
        // The TypeToken keeps the String-to-String generic type, so Gson rebuilds a HashMap of
        // strings.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(SharedPrefs.getDefault().getString("readTime"), type);
    }

    private void updateReadTime(String key, String time) {
        HashMap<String, String> readTimeMap = loadReadTime();
        // Only existing keys are updated, so an unknown key leaves the values unchanged, yet the
        // map is still written back.
        if (readTimeMap.containsKey(key)) {
            readTimeMap.put(key, time);
        }
        saveReadTime(readTimeMap);
    }
}
