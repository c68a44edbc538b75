// Stand-in for the Umeng Huawei channel HuaWeiRegister (needs HMS, can't run here): only on a
// Huawei/Honor device it makes a token and reports it as HW_TOKEN.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;

import org.android.agoo.control.NotifManager;

import java.util.UUID;

public class HuaWeiRegister {
    public static void register(Application app) {
        if (!"huawei".equalsIgnoreCase(Build.BRAND) && !"honor".equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        NotifManager manager = new NotifManager();
        manager.init(app);
        // The token is a fresh random UUID on each call, not one issued by HMS.
        manager.reportThirdPushToken(UUID.randomUUID().toString(), "HW_TOKEN", true);
    }
}
