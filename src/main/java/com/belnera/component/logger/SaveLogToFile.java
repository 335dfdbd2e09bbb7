/*
 * Writes one log entry to a file in a log directory on external storage, but only when both the
 * caller's isSave and the static save flag are true. The file name joins the device brand, model,
 * TelephonyManager device id and a timestamp to the minute. When appending, every entry written
 * within the same minute goes to one file. Exceptions thrown inside the try block are dropped.
 */
package com.belnera.component.logger;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.belnera.component.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveLogToFile {

    /**
     * Global switch; while it is false, every save returns at once.
     */
    private static boolean save = true;

    public static void save(String data, boolean isappend, boolean isSeparator, boolean isSave) {
        if (!(isSave && save))
            return;

        String separatoe = "";

        StringBuffer sb = new StringBuffer();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With isSeparator, the platform line separator ends the entry; without it, entries run
        // together.
        if (isSeparator) {
            separatoe = System.getProperty("line.separator");
        }
        sb.append(data + separatoe);
        try {
            long times = System.currentTimeMillis();
            String time = formatter.format(new Date());
            // Spaces in the brand and model become hyphens, so the file name has no spaces.
            String filename = "log_" + android.os.Build.BRAND.replace(" ", "-") + "_"
                    + android.os.Build.MODEL.replace(" ", "-") + "_" + tm.getDeviceId()
                    + "_" + time + "_lz.log";
            // Nothing is written unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/belnera/log/";
                File path1 = new File(path);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                // When isappend is false, that minute's file is truncated instead of extended.
                FileOutputStream fout = new FileOutputStream(path + filename, isappend);
                try {
                    byte[] bytes = sb.toString().getBytes();
                    fout.write(bytes);
                } finally {
                    // The finally block closes the stream even if write throws; that exception
                    // then reaches the outer catch and is dropped.
                    fout.close();
                }
            }
        } catch (Exception e) {
        }
    }
}
