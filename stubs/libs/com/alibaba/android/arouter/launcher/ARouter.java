// Stand-in for ARouter's launcher (the served arouter-api 1.5.2 throws from init() off a device: it
// scans the APK's dex files for generated route tables). The app only starts it and routes nothing
// through it, so init() has nothing to load.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

public final class ARouter {
    private ARouter() {
    }

    public static void init(Application application) {
    }

    public static synchronized void openLog() {
    }

    public static synchronized void openDebug() {
    }

    public static synchronized void printStackTrace() {
    }
}
