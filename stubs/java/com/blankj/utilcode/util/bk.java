// Stand-in for AndroidUtilCode's Utils (obfuscated name bk): holds the Application the other
// utilcode stand-ins use. a(Application) = init, a() = getApp.
package com.blankj.utilcode.util;

import android.app.Application;

public class bk {

    private static Application app;

    protected bk() {
    }

    public static void a(Application application) {
        if (application != null) {
            app = application;
        }
    }

    /** The Application given to a(Application); before that, the process's current one. */
    public static Application a() {
        if (app == null) {
            try {
                Object current = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (current instanceof Application) {
                    app = (Application) current;
                }
            } catch (Exception ignored) {
                // no activity thread yet
            }
        }
        if (app == null) {
            throw new IllegalStateException("utilcode: bk.a(Application) has not been called");
        }
        return app;
    }
}
