/*
 * Lets the app ship a prebuilt database file in assets: checkDataBase reports whether a copy
 * already exists in the app's database directory, and copyAssetsDb streams the asset there.
 */
package com.belnera.component.database;

import android.content.Context;

import com.belnera.component.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 预置数据库：检查应用数据库目录里是否已有，没有时从 assets 复制过去
 */
public class DbUtils {

    /**
     * 数据库文件是否已存在于应用的数据库目录
     */
    public static boolean checkDataBase(String dbName) {
        File dbFile = BaseApplication.getInstance().getDatabasePath(dbName);
        // An empty file counts as missing, so a zero-length leftover causes a fresh copy.
        return dbFile.exists() && dbFile.length() > 0;
    }

    /**
     * 把 assets/dbName 复制到应用（packageName）的数据库目录
     */
    public static void copyAssetsDb(String dbName, String packageName) {
        Context context = BaseApplication.getInstance();
        File dbFile = context.getDatabasePath(dbName);
        File dir = dbFile.getParentFile();
        // The database directory may not exist before the first database is created, so it is made
        // first.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partial file, so checkDataBase does not report a truncated
            // database as present.
            dbFile.delete();
        }
    }
}
