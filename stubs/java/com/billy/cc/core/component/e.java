// Stand-in for the CC component bus's CCResult under its obfuscated name e: b() = success(),
// b(key, value) = success(key, value), d() = isSuccess(), d(key) = getDataItem(key).
package com.billy.cc.core.component;

public class e extends CCResult {

    e(int code, String errorMessage) {
        super(code, errorMessage);
    }

    public static e b() {
        return new e(CODE_SUCCESS, null);
    }

    public static e b(String key, Object value) {
        e result = b();
        result.data.put(key, value);
        return result;
    }

    static e error(int code, String message) {
        return new e(code, message);
    }

    public boolean d() {
        return isSuccess();
    }

    public <T> T d(String key) {
        return getDataItem(key);
    }
}
