// Stand-in for Umeng analytics' MobclickAgent (the served analytics 7.5.4 needs Umeng common, whose
// jar fails bytecode verification on Java 17, and would report to Umeng's servers): the app's page,
// session and event reports are accepted and dropped; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
    }
}
