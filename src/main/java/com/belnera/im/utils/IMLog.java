/*
 * Keeps a bounded in-memory history of timestamped lines and echoes each one to logcat; writers
 * and readers share the static list and lock on it.
 */
package com.belnera.im.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * IM 连接与消息日志：记录最近的条目（标题、详情、时间）并打印到 logcat。
 */
public class IMLog {
    private static final int MAX = 200;
    private static final List<String> logs = new ArrayList<>();

    public static void initData(String title, String detail) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            String line = time + " " + title + (detail == null || detail.isEmpty() ? "" : "\n" + detail);
            synchronized (logs) {
                logs.add(line);
                // Once the 201st line is added, the oldest line at index 0 is dropped, so at most
                // 200 lines are kept.
                if (logs.size() > MAX) {
                    logs.remove(0);
                }
            }
            Log.i("IMLog", line);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<String> getLogs() {
        synchronized (logs) {
            // Returns a copy made under the lock, so callers can iterate it while other threads
            // keep logging.
            return new ArrayList<>(logs);
        }
    }
}
