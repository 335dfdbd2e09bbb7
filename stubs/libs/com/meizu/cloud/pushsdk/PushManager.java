// Stand-in for Meizu Flyme push's PushManager (not on Maven Central): there is no Flyme push
// service here, so registering and switching push send nothing and no status comes back.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean switcher) {
    }
}
