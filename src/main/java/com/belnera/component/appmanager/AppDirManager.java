/*
 * Works out the app's storage root once and creates four subfolders under it. It prefers the
 * app-specific external files directory and falls back to internal files. Each getter builds its
 * path from the root and creates the folder again if it was deleted since, so callers can write
 * into the returned path directly.
 */
package com.belnera.component.appmanager;

import android.content.Context;

import com.belnera.component.BaseApplication;

import java.io.File;

/**
 * 应用存储目录：创建时建好目录，返回的路径不带结尾的 "/"
 */
public class AppDirManager {

    private static AppDirManager mInstance;

    private final String rootPath;

    private AppDirManager() {
        // The first getInstance call must come after BaseApplication's instance exists, because
        // the root is resolved here.
        Context context = BaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        rootPath = root.getAbsolutePath();
        mkdirs(getImagePath());
        mkdirs(getImageTempPath());
        mkdirs(getVideoTempPath());
        mkdirs(getWebDataPath());
    }

    public static synchronized AppDirManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppDirManager();
        }
        return mInstance;
    }

    /**
     * Creates the folder and any missing parents when it is absent, then returns the same path, so
     * each getter returns through it in one expression.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 保存的图片
     */
    public String getImagePath() {
        // E.g. a root of ".../files" gives ".../files/image", with no trailing slash.
        return mkdirs(rootPath + "/image");
    }

    /**
     * 临时图片（拍照、压缩、下载）
     */
    public String getImageTempPath() {
        return mkdirs(rootPath + "/image_temp");
    }

    /**
     * 临时音视频
     */
    public String getVideoTempPath() {
        return mkdirs(rootPath + "/video_temp");
    }

    /**
     * 下载的文件
     */
    public String getWebDataPath() {
        return mkdirs(rootPath + "/web_data");
    }
}
