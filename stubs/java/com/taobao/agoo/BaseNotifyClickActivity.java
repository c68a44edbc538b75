// Stand-in for the Umeng push SDK 6.x (Taobao agoo) BaseNotifyClickActivity: keeps the vendor
// message parsers (INotifyListener) that turn a vendor notification click into the push body.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseNotifyClickActivity extends Activity {
    public interface INotifyListener {
        String parseMsgFromIntent(Intent intent);

        String getMsgSource();
    }

    private static final List<INotifyListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addNotifyListener(INotifyListener listener) {
        LISTENERS.add(listener);
    }

    /** The push body the first parser finds in a clicked notification's intent, or null. */
    public static String parse(Intent intent) {
        for (INotifyListener l : LISTENERS) {
            String body = l.parseMsgFromIntent(intent);
            if (body != null) {
                return body;
            }
        }
        return null;
    }
}
