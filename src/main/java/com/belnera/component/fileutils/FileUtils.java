/*
 * Copies a file through 8 KB buffered streams and builds a FileProvider content Uri for a file.
 */
package com.belnera.component.fileutils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：复制文件、取文件的 content Uri（FileProvider，authority 为 包名.fileprovider）
 */
public class FileUtils {

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static boolean copyFile(Context context, String srcPath, String dstPath) {
        File src = new File(srcPath);
        // A missing source returns false before the target or its directory is touched.
        if (!src.exists()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing target, so it is overwritten; try-with-resources
        // closes both streams on every path.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared as package name plus .fileprovider, and
        // the file must lie under one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
