// Stand-in for the JiGuang JVerification 2.x JVerificationInterface (carrier one-key login, can't
// run here): one-key login is unavailable, so preLogin answers 7001 and loginAuth 6001, and the
// app falls back to phone/SMS login. A test's setToken makes them answer 7000 and 6000 with that
// token. Callbacks run on the main looper; no auth page is ever shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static JVerifyUIConfig uiConfig;
    private static String token;

    /** For tests: the carrier token loginAuth hands out (null = one-key login unavailable again). */
    public static synchronized void setToken(String loginToken) {
        token = loginToken;
    }

    private static synchronized String token() {
        return token;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * The timeout is ignored here. The answer is posted at once instead of after a carrier
     * request.
     */
    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean ready = token() != null;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ready ? 7000 : 7001, ready ? "preLogin success" : "one-key login unavailable");
            }
        });
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener) {
        final String t = token();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (t != null) {
                    listener.onResult(6000, t, "CM");
                } else {
                    listener.onResult(6001, "fetch token failed: one-key login unavailable", "");
                }
            }
        });
    }

    public static void dismissLoginAuthActivity() {
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, final RequestCallback<String> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(0, "no auth page shown");
                }
            }
        });
    }
}
