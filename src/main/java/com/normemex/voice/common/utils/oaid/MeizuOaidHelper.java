/*
 * Reads the OAID from a system content provider with one synchronous query and passes it to the
 * callback. There is no binding and no threading here.
 */
package com.normemex.voice.common.utils.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.normemex.voice.common.utils.OaidHelper;

/**
 * 魅族手机从系统的openid内容提供者读OAID
 */
public class MeizuOaidHelper {

    private static final Uri URI = Uri.parse("content://com.meizu.flyme.openidsdk/");
    private final Context context;

    private MeizuOaidHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a new helper on every call; nothing is cached.
     */
    public static MeizuOaidHelper getInstance(Context context) {
        return new MeizuOaidHelper(context);
    }

    /** 在调用线程上同步查询；读不到时回调(false, "") */
    public void requestOaid(OaidHelper.OaidCallback callback) {
        String oaid = "";
        // The key goes in as a selection argument with no selection string. Try-with-resources
        // closes the cursor and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(URI, null, null, new String[]{"oaid"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                // getColumnIndex returns -1 when the column is absent, and a null value leaves
                // oaid empty.
                if (index >= 0 && cursor.getString(index) != null) oaid = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onOaidResult(!oaid.isEmpty(), oaid);
    }
}
