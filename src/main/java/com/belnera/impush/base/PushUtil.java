/*
 * Stores one push token in a private SharedPreferences file and checks whether the app's own
 * process is currently in the foreground.
 */
package com.belnera.impush.base;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 推送工具：保存厂商推送的token，判断应用是否在前台
 */
public class PushUtil {

    private static final String SP_NAME = "impush_info";
    private static final String KEY_TOKEN = "push_token";

    public static void saveToken(Context context, String token) {
        // apply writes to disk in the background, but it updates the in-memory value at once, so
        // getToken sees the new token right away.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 未保存过时返回空字符串
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /**
     * 应用的进程是否处于前台（有界面在显示）
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package is matched, so secondary processes
            // with a suffixed name are ignored; the first match decides the result.
            if (process.processName.equals(packageName)) {
                // Only IMPORTANCE_FOREGROUND counts; visible or service importance levels return
                // false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
