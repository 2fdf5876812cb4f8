// Stand-in for utilcode (com.blankj.utilcode.util.Utils): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;

/** Holds the Application the other utils need; MyApplication calls init in onCreate. */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        // Only stores the Application; utilcode's init also tracks activity lifecycles.
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return app;
    }
}
