/*
 * Carries the parameters of one file transfer job: the upload constructors take a map of keys to
 * local file paths, a chat oid, a server code sp and a compression flag, while the download
 * constructor takes a list of MD5 strings and leaves the upload fields null. Each constructor
 * copies the map or list it receives, so later changes by the caller do not reach the job. The
 * shorter upload constructors chain to the private one, filling tid "0", st "-1" and retag "0",
 * and compression defaults to off.
 */
package com.belnera.component.network.filework;

import android.app.Activity;

import com.belnera.component.appmanager.AppDirManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileInfoBean {
    public static final String FILE_TYPE_IMG = "IMG";
    public static final String FILE_TYPE_AUDIO = "AUDIO";
    public static final String FILE_TYPE_VEDIO = "VEDIO";
    public static final String FILE_SERVER_CODE_CONVERSION = "1";
    public static final String FILE_SERVER_CODE_CONVERSIONS = "2";
    public static final String FILE_SERVER_CODE_ORG = "3";
    public static final String FILE_SERVER_CODE_PORTRAITOR = "4";
    public static final String FILE_SERVER_CODE_LIANWEB = "5";
    public static final String FILE_SERVER_CODE_CARD = "6";
    public static final String FILE_SERVER_CODE_USER = "7";
    /**
     * Held weakly so the job does not keep the activity alive; get() can return null once it is
     * gone.
     */
    public WeakReference<Activity> appCompatActivity;
    //key
    public Map<String, String> uploadPaths;
    public List<String> downloadMd5s;
    public String type;
    public String oid;
    public String tid;
    public String st;
    public String retag;

    public String sp;
    //    压缩 开始
    public boolean isCompress = false;
    /**
     * Evaluated per instance when the bean is built, pointing compressed images at the app temp
     * directory.
     */
    public String tempImagePath = AppDirManager.getInstance().getImageTempPath();
    //    end
    public boolean isCancel = false;
    public OnUploadCallBack<String> mCallBack;
    public String webDataPath;

    /**
     * @param appCompatActivity 上下文
     * @param uploadPaths       上传key地址 value文件地址
     * @param oid               聊天 oid为 对方 跟 组织 oid为群
     * @param isCompress        是否对地址进行压缩
     * @param callBack          上传监听
     */
    private FileInfoBean(Activity appCompatActivity, Map<String, String> uploadPaths, String oid, String tid, String st, String retag, String sp, boolean isCompress, OnUploadCallBack<String> callBack) {
        this.appCompatActivity = new WeakReference<>(appCompatActivity);
        // Copying a null map throws NullPointerException, so uploadPaths must be non-null.
        this.uploadPaths = new HashMap<>(uploadPaths);
        this.oid = oid;
        this.tid = tid;
        this.st = st;
        this.retag = retag;
        this.sp = sp;
        this.isCompress = isCompress;
        this.mCallBack = callBack;

    }

    public FileInfoBean(Activity appCompatActivity, Map<String, String> uploadPaths, String oid, String sp, boolean isCompress, OnUploadCallBack<String> callBack) {
        this(appCompatActivity, uploadPaths, oid, "0", "-1", "0", sp, isCompress, callBack);
    }

    public FileInfoBean(Activity appCompatActivity, Map<String, String> uploadPaths, String oid, String sp, OnUploadCallBack<String> callBack) {
        this(appCompatActivity, uploadPaths, oid, sp, false, callBack);
    }

    /**
     * 文件下载
     */
    public FileInfoBean(Activity appCompatActivity, List<String> downloadMd5s, OnUploadCallBack<String> callBack) {
        this.appCompatActivity = new WeakReference<>(appCompatActivity);
        // Copy of the caller's list; a null list throws NullPointerException here.
        this.downloadMd5s = new ArrayList<>(downloadMd5s);
        mCallBack = callBack;
    }
}
