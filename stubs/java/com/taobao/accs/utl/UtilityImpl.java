// Stand-in for the Umeng push SDK 6.x (Taobao ACCS) UtilityImpl: whether this process is the app's
// main process (its name is the package name).
package com.taobao.accs.utl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class UtilityImpl {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == Process.myPid()) {
                    return context.getPackageName().equals(p.processName);
                }
            }
        }
        return true;
    }
}
