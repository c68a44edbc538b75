// Stand-in for AndroidUtilCode's Utils: holds the Application the other utilcode stand-ins use
// (init, getApp).
package com.blankj.utilcode.util;

import android.app.Application;

public class Utils {

    private static Application app;

    protected Utils() {
    }

    public static void init(Application application) {
        if (application != null) {
            app = application;
        }
    }

    /** The Application given to init; before that, the process's current one. */
    public static Application getApp() {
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
            throw new IllegalStateException("utilcode: Utils.init(Application) has not been called");
        }
        return app;
    }
}
