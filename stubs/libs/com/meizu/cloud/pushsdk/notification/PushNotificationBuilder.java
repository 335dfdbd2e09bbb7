// Stand-in for Meizu Flyme push's notification builder (not on Maven Central).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int mStatusbarIcon;

    public void setmStatusbarIcon(int statusbarIcon) {
        this.mStatusbarIcon = statusbarIcon;
    }
}
