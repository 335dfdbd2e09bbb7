/*
 * Static helpers for the chat module, built on a shared base utility class. They cover screen
 * metrics and popup placement, the package, audio, keyguard, power and activity services,
 * message-status resets run on background threads, and storage paths. Several helpers,
 * calculatePopWindowPos among them, take the application context from InitIMManager instead of a
 * parameter, so that manager must be set up before they run. getData builds a client id once,
 * starting from getDeviceId, and caches it in SharedPreferences. The SD-card helpers share one
 * directory and file name under Constant.SDCARDROOT, and getScreenPhoto uses getScreenshotsPath
 * and getBucketId to find the newest screenshot.
 */
package com.belnera.im.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.im.Isolationlayer.IMToastUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.ChatEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommonUtil extends com.belnera.component.utils.CommonUtil {
    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds to the nearest
     * value; 75 px at density 2.0 gives 37.5 + 0.5, so 38.
     */
    public static int px2dip(Context context,float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height in pixels, the order calculatePopWindowPos
        // reads.
        int screens[] = { dm.widthPixels, dm.heightPixels };
        return screens;
    }
    /**
     * Returns the screen x,y for a popup of the given size, placed just below the anchor unless
     * too little room is left under it, in which case it is placed above. Screen size comes from
     * the InitIMManager context, not from the anchor's context.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final int windowWidth, final int windowHeight) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = CommonUtil.getScreenSize(InitIMManager.getInstance().getContext())[1];
        final int screenWidth = CommonUtil.getScreenSize(InitIMManager.getInstance().getContext())[0];
        // Room below is the screen height minus the anchor's top and its height; with screen 1920,
        // anchor top 1700 and height 100, 120 px remain, so a 300 px window goes above at y =
        // 1400.
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // In both branches the popup's right edge lines up with the screen's right edge.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
    public static String getVersionName(Context context){
        // Stays -1 when the package lookup fails.
        String versionName = "-1";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static void adjustVoiceToSystemSame(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // ADJUST_SAME with no flags leaves the music stream volume where it is.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, 0);
    }
    /**
     * Builds one line per stack frame, each starting with a tab and "at" and ending with CRLF; the
     * message and causes are not included. A failure in the loop, including a null ex, returns
     * whatever was built so far, possibly "".
     */
    public static String getExceptionAllinformation(Exception ex){
        String sOut = "";
        try{
            StackTraceElement[] trace = ex.getStackTrace();
            for (StackTraceElement s : trace)
            {
                sOut += "\tat " + s + "\r\n";
            }

        }catch (Exception e){

        }

        return sOut;
    }
    /**
     * 保存图片至相册
     */
    public static void saveImageToGallery(Context context, File file) {
        try {
            // The scan broadcast only asks the media scanner to index the given file, which makes
            // it show in the gallery; nothing is copied, so the success toast appears as soon as
            // the broadcast is sent.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            IMToastUtils.showIMToast("保存图片成功");
        } catch (Exception e) {
            e.printStackTrace();
            IMToastUtils.showIMToast("保存图片失败");
        }
    }
    /**
     * 将未发送或未送达消息改成是发送失败
     */
    public static void updateSendStatus(){
        // Runs on a new thread so the caller returns at once; exceptions are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The connection object is reset before the stored statuses are rewritten;
                    // updateTransfer does only the rewrite.
                    ChatEngine.resetConnectObj();
                    MsgDataManager.getInstance(InitIMManager.getInstance().getContext()).UpdateSendStatus();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * 将所有消息发送中改成是发送失败
     */
    public static void updateTransfer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    MsgDataManager.getInstance(InitIMManager.getInstance().getContext()).UpdateSendStatus();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param className
     *            是包名＋服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isWorked(String className) {
        ActivityManager myManager = (ActivityManager) InitIMManager.getInstance().getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // At most 300 running services are fetched, so a service beyond that count is reported as
        // not running.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(300);
        for (int i = 0; i < runningService.size(); i++) {
            // Compares the full class name of each service with className, stopping at the first
            // match.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(className)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断屏幕处于锁定状态
     *
     * @return true, 已锁定.否则为false
     */
    public static final boolean isScreenLocked(Context c) {
        KeyguardManager km = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
    /**
     * Shared by wakeScreen: km is fetched again on every call, while pm and wakeLock are created
     * on the first call and reused afterwards.
     */
    private static  KeyguardManager km= null;
    private static PowerManager.WakeLock wakeLock = null;
    private  static PowerManager pm= null;
    public static void wakeScreen() {
        km = (KeyguardManager)InitIMManager.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Each call makes a new keyguard lock with the tag "unLock" and disables the keyguard
        // through it; the lock object is not kept.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();//解锁
        if (wakeLock == null) {
            pm = (PowerManager) InitIMManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "bright");
        }
        wakeLock.acquire(); // 点亮屏幕
        wakeLock.release();//任务结束后释放
    }

    /**
     * Looks only at the top activity of the most recent task; true only when that activity belongs
     * to this application's package and its class name equals cls.
     */
    public static boolean isClsRunning(String cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
        // 找到当前的Activity,如果Activity属于当前程序包,则认为当前的程序为前台， 否则为后台
        if (task != null) {
            return TextUtils.equals(task.topActivity.getPackageName(), InitIMManager.getInstance().getContext().getPackageName())
                    && TextUtils.equals(task.topActivity.getClassName(), cls) ? true
                    : false;
        }
        return false;
    }

    /**
     * Returns the cached client id, creating and storing it on the first call. The preferences
     * file name includes the app type, so each app type keeps its own id.
     */
    public static String getData() {
        // 先从Preference中获得，没有的话再从设备获得并持久化到Preference
        SharedPreferences uuid_sp = InitIMManager.getInstance().getContext().getSharedPreferences(
                "uuid_sp_dalbedor" + (int) HttpManager.appType, 0);

        String uuid = uuid_sp.getString("uuid", "");

        if (TextUtils.isEmpty(uuid)) {

            SharedPreferences.Editor et = uuid_sp.edit();
            uuid = getDeviceId(InitIMManager.getInstance().getContext());

            // The device part is made exactly 64 characters long; a short one has a random UUID
            // appended first. A UUID-only id of 36 characters plus another 36 gives 72, cut to 64.
            if (uuid.length() < 64) {
                uuid = uuid.concat(UUID.randomUUID().toString()).substring(0,
                        64);
            } else {
                uuid = uuid.substring(0, 64);
            }
            // Stored form is "<appType>:2:<64 chars>"; an appType of 5 would give the prefix
            // "5:2:".
            uuid = (int) HttpManager.appType + ":2:" + uuid;
            et.putString("uuid", uuid);
            // commit writes synchronously, so the id is on disk before it is returned.
            et.commit();
        }
        return uuid;
    }
    /**
     * 判断是否已经挂载存储卡
     */
    public static boolean isSdCardExist() {
        boolean is_sd_card_exists = false;
        try {
            // Any exception while reading the storage state counts as not mounted.
            is_sd_card_exists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_sd_card_exists;
    }
    /**
     * 获取SD卡上是否存在uuid文件
     */
    private static boolean isFileExist() {
        // Same path that createFileOnSDCard creates and getID reads.
        File file = new File(Constant.SDCARDROOT + File.separator  + "im" + File.separator + "mylzuuid");
        return file.exists();
    }
    /**
     * 在SD卡上创建目录
     */
    public static File createDirOnSDCard() {
        File dirFile = new File(Constant.SDCARDROOT + File.separator + "im" + File.separator);
        // The result of mkdirs is ignored; the File is returned whether or not the directory now
        // exists.
        dirFile.mkdirs();
        return dirFile;
    }
    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public static File createFileOnSDCard() throws IOException {
        File file1 = new File(Constant.SDCARDROOT + File.separator + "im" + File.separator);
        if (!file1.exists())
            file1.mkdirs();
        File file = new File(Constant.SDCARDROOT + File.separator + "im" + File.separator, "mylzuuid");
        // createNewFile leaves an existing file as it is, so the FileOutputStream in
        // writeData2SDCard then truncates it.
        file.createNewFile();
        return file;
    }
    /**
     * 向SD卡写入数据
     */
    public static void writeData2SDCard(InputStream data) {
        OutputStream output = null;
        try {
            createDirOnSDCard();
            File file = createFileOnSDCard();
            output = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1; the input stream is not closed
            // here, so the caller owns it.
            byte buffer[] = new byte[2048];
            int temp;
            while ((temp = data.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * 从SD卡读取数据
     */
    public static String getID() {
        // Stays empty when the file is missing or unreadable; lines are joined with no separator.
        String result = "";
        try {
            File file = new File(Constant.SDCARDROOT + File.separator + "im" + File.separator +"mylzuuid");
            BufferedReader br = new BufferedReader(new FileReader(file));
            String readline;
            StringBuffer sb = new StringBuffer();
            while ((readline = br.readLine()) != null) {
                System.out.println("readline:" + readline);
                sb.append(readline);
            }
            br.close();
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 得到一个设备的唯一标识(1.获得Wifi的mac地址；2.获得手机串号；3.获得SIM串号；4.得到一个随机数)
     */
    private static String getDeviceId(Context context) {
        // Tries sources in order: Wi-Fi MAC without colons, then IMEI, then SIM serial, each
        // followed by a random UUID, and returns the first non-empty one. If all are empty or a
        // lookup throws, only a UUID is returned, so the result is at least 36 characters long,
        // which getData relies on when cutting to 64.
        StringBuilder deviceId = new StringBuilder();
        try {
            // wifi mac
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                deviceId.append(wifiMac.replace(":", ""));
                deviceId.append(UUID.randomUUID().toString());
                return deviceId.toString();
            }
            // IMEI（imei）
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append(imei);
                deviceId.append(UUID.randomUUID().toString());
                return deviceId.toString();
            }
            // 序列号（sn）
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append(sn);
                deviceId.append(UUID.randomUUID().toString());
                return deviceId.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceId.append(UUID.randomUUID().toString());
        return deviceId.toString();
    }

    /**
     * Creates the per-user resource directory when needed and returns its absolute path; the path
     * itself was fixed when Constant was loaded.
     */
    public static String getImResPath(){
        File file = new File(Constant.IMRESPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    /**
     * Same as getImResPath, for the shared save directory.
     */
    public static String getImResSavePath(){
        File file = new File(Constant.IMRESSAVEPATH);
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    /**
     * Returns the DATE_MODIFIED value and file path of the newest image in the screenshots folder,
     * ordered by DATE_MODIFIED descending, or null when there is none or the query throws.
     */
    public static Pair<Long, String> getScreenPhoto(Context context) {
        try {
            final String SCREENSHOTS_IMAGE_BUCKET_NAME = getScreenshotsPath();
            // getBucketId hashes the lower-cased folder path to match the media store's BUCKET_ID
            // column.
            final String SCREENSHOTS_IMAGE_BUCKET_ID = getBucketId(SCREENSHOTS_IMAGE_BUCKET_NAME);
            final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
            final String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            final String[] selectionArgsForScreenshots = {SCREENSHOTS_IMAGE_BUCKET_ID};

            final Cursor cursor = context.getContentResolver().query
                    (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgsForScreenshots, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            Pair<Long, String> screenshotsPair = null;
            if (cursor.moveToFirst()) {
                screenshotsPair = new Pair<Long, String>(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (screenshotsPair != null) {
                return screenshotsPair;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static String getScreenshotsPath() {

        // Tries candidate folders in order and keeps the first that exists; if none does, the last
        // candidate is returned without being checked.
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(path);
        if (!file.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
            file = new File(path);
        }
        if (!file.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/截屏";
            file = new File(path);
        }
        if (!file.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/手机存储/Pictures/Screenshots";
        }
        return path;
    }

}
