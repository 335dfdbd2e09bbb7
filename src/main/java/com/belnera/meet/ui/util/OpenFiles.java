package com.belnera.meet.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.belnera.component.fileutils.FileUtils;

import java.io.File;

/**
 * Opens a local file in an external viewer app. Each of the four static methods wraps the path in
 * a File and turns it into a Uri through FileUtils.getUriForFile. It then builds an ACTION_VIEW
 * intent with a fixed MIME type for PDF, Word, Excel or PowerPoint and starts it from the given
 * context. Each method declares throws Exception, so the caller must handle a failure to start a
 * viewer.
 */
public class OpenFiles {
    /**
     * 打开PDF文件
     */


    public static void openPdfFile(Context context, String path) throws Exception {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileUtils.getUriForFile(context, file);
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces any existing flags, so it must run before addFlags or the read
            // grant would be wiped. NEW_TASK lets the start succeed from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 on, this grant lets the receiving app read the URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/pdf");
        }
        // Throws ActivityNotFoundException when no installed app handles the MIME type, and the
        // exception propagates to the caller.
        context.startActivity(intent);
    }


    /**
     * 打开word文件
     */


    public static void openWordFile(Context context, String path) throws Exception {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileUtils.getUriForFile(context, file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/msword");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/msword");
        }
        context.startActivity(intent);
    }

    /**
     * 打开excel文件
     */


    public static void openExcelFile(Context context, String path) throws Exception {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtils.getUriForFile(context, file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        }
        context.startActivity(intent);
    }

    /**
     * 打开ppt文件
     */


    public static void openPPTFile(Context context, String path) throws Exception {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileUtils.getUriForFile(context, file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        context.startActivity(intent);
    }


}
