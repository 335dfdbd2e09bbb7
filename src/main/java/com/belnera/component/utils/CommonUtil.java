/*
 * Static helpers that convert dp to pixels by screen density and find this process's name by
 * matching its pid in the running-process list.
 */
package com.belnera.component.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 通用工具：进程名、dp换算（im 的 CommonUtil 继承自这里）
 */
public class CommonUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel, e.g. 10 dp
        // at density 2.625 gives 26.75, so 26.
        return (int) (dpValue * scale + 0.5f);
    }
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }
            }
        }
        // Also reached when no entry with this pid carries a name.
        return null;
    }
}
