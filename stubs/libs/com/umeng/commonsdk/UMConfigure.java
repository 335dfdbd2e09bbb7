// Stand-in for Umeng common's UMConfigure (the served common 1.5.4 jar fails bytecode verification
// on Java 17 and would report to Umeng's servers): nothing is set up or sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
