// Stand-in for the OPPO/HeyTap push SDK 2.x callback PushAdapter: the app subclass gets the
// registration result (code 0 = done).
package com.heytap.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int code, String registerID) {
    }
}
