/*
 * Static helpers that read app information from the platform: a process name by pid, the installed
 * version name, version comparison, whether the app's main process is in the foreground, and new
 * view ids. The ActivityManager lookups return null or false, instead of throwing, when the
 * service or the process list is unavailable.
 */
package com.belnera.component.apputils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import java.util.List;

/**
 * 应用信息：进程名、版本名、前后台状态、生成View id
 */
public class AppUtils {

    /**
     * 进程 pid 的进程名，找不到时返回null
     */
    public static String getAppProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // Linear scan; the first entry with a matching pid decides the result.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static int generateViewId() {
        // Delegates to the platform, which gives out ids that do not clash with ids generated from
        // resources.
        return View.generateViewId();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a package that is not found, gives an empty string rather
            // than null.
            return "";
        }
    }

    /**
     * Compares two version names part by part (split at dots), each part by its leading digits
     * as a number: "1.10.0" is newer than "1.9.0". A missing or non-numeric part counts as 0.
     */
    public static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so "1.2."
        // gives two parts.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The shorter version is padded with zeros, so "1.2" and "1.2.0" compare equal.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // The first differing part decides, and only the sign matters; e.g. "1.10.0" against
            // "1.9.0" compares 10 with 9 at index 1 and returns a positive value.
            int diff = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Cuts the part at its first non-digit, so "3beta" becomes "3", and "rc1" becomes "" and
        // then 0.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A digit run too long for a long also counts as 0.
            return 0;
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package, the main process, is checked, and
            // the loop returns as soon as it is found.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; visible or service importance gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
