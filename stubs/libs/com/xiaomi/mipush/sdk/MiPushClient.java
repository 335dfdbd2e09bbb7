// Stand-in for Xiaomi MiPush's client (not on Maven Central; needs Xiaomi's push service on the
// device): there is no MiPush service here, so registering and switching push reach nothing, no
// registration result comes back, and no MiPush notifications are posted that could be cleared.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }

    public static void clearNotification(Context context) {
    }
}
