// Stand-in for the OPPO/HeyTap push SDK 2.x callback (obfuscated name c.b, PushAdapter): the app
// subclass gets the registration result (code 0 = done).
package com.heytap.mcssdk.c;

public class b {
    public void onRegister(int code, String registerID) {
    }
}
