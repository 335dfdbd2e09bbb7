/*
 * Debounces taps across the app through one shared static timestamp: isNotDoubleClick accepts a
 * call only if more than 600 ms have passed since the previous call.
 */
package com.belnera.im.utils;

public class NoDoubleClickUtil {
    private static long lastClickTime;
    private static final int SPACE_TIME = 600;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isNotDoubleClick() {
        boolean notDoubleClick;
        long currentTime = System.currentTimeMillis();
        notDoubleClick = currentTime - lastClickTime > SPACE_TIME ? true : false;
        // Updated even when a call is rejected, so taps that keep coming less than 600 ms apart
        // keep being rejected.
        lastClickTime = currentTime;
        return notDoubleClick;
    }

}
