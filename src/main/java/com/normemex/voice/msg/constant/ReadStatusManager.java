/*
 * Keeps, per notice type, the time the user last read it. The times are stored as a JSON map from
 * type name to time string in the local cache under the key readTime. A lazily created singleton
 * gives access, and updateReadTime loads the map, changes one entry and writes the whole map back.
 */
package com.normemex.voice.msg.constant;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.utils.MainTabHelper;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ReadStatusManager {
    public static volatile ReadStatusManager instance;

    private ReadStatusManager() {
        // 私有构造函数，确保不能通过new关键字创建实例
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * racing threads end up sharing one instance.
     */
    public static ReadStatusManager getInstance() {
        if (instance == null) {
            synchronized (ReadStatusManager.class) {
                if (instance == null) {
                    instance = new ReadStatusManager();
                }
            }
        }
        return instance;
    }


    // 粉丝 点赞 评论 类型
    public static final String FANS_TYPE = "粉丝";
    public static final String LIKE_TYPE = "点赞";
    public static final String COMMENT_TYPE = "评论";
    private final HashMap<String, String> readTimes = new HashMap();

    /**
     * 保存 readTimes数据
     *
     * @param readTimes
     */
    public void saveReadTimes(HashMap<String, String> readTimes) {
        // 使用 Gson 将 HashMap 转换为 JSON 字符串
        Gson gson = new Gson();
        String json = gson.toJson(readTimes);
        MainTabHelper.LocalCache.getInstance().put("readTime", json);
    }


    /**
     * 读取数据
     */

    public HashMap<String, String> loadReadTimes() {
        // 创建 Gson 对象
        Gson gson = new Gson();
        // 定义 TypeToken 对象，指定要转换的类型
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // 使用 Gson 将 JSON 字符串转换为 HashMap
        return gson.fromJson(MainTabHelper.LocalCache.getInstance().get("readTime"), type);

    }


    /**
     * 更新读取信息
     *
     * @param typeStr
     * @param currentTime
     */
    public void updateReadTime(String typeStr, String currentTime) {
        // 读取到的数据为空，则 初始化readTimes数据
        HashMap<String, String> readTimes = loadReadTimes();
        // Gson yields null when nothing is stored yet. Only a type already in the map is updated;
        // an unknown typeStr changes nothing, but the map is still saved.
        if (readTimes != null) {
            // 更新当前记录类型的时间戳
            if (readTimes.containsKey(typeStr)) {
                readTimes.put(typeStr, currentTime);
            }

            // 保存更新后的readTimes
            saveReadTimes(readTimes);
        } else {
            // 直接保存 新添加的 readTimes数据
            this.readTimes.put(FANS_TYPE, "0");
            // On the first call the three types are seeded with "0" in the shared field map and
            // saved, and the currentTime passed in is not written.
            this.readTimes.put(LIKE_TYPE, "0");
            this.readTimes.put(COMMENT_TYPE, "0");
            saveReadTimes(this.readTimes);
        }

    }


    /**
     * Maps 1, 2 and 3 to the fans, like and comment types; any other value, such as 0, gives an
     * empty string.
     */
    public static String getTypeName(int type) {
        return type == 1 ? FANS_TYPE : type == 2 ? LIKE_TYPE : type == 3 ? COMMENT_TYPE : "";
    }
}
