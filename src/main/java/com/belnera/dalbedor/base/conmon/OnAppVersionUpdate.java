/*
 * Decides from the server's SystemConfigBean whether to offer an app update and, if so, builds an
 * UpdateAppManager and shows its notice dialog. Each entry point picks the HW-suffixed or standard
 * config fields by testing getModel() for the vendor substring. It then requires a MainActivity or
 * ShMainActivity somewhere in AppActivityManager's list. checkVersion gives up on builds below the
 * supported version, manualCheckVersion flags them as unsupported, and updateApp skips version
 * comparison entirely. When no update is offered, the constructor's toast flag and listener report
 * it.
 */
package com.belnera.dalbedor.base.conmon;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.sh.ShMainActivity;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.download.system.UpdateAppManager;

import java.util.ArrayList;

/**
 * Runs the update check against the server config and shows the update dialog only while a main
 * screen (MainActivity or ShMainActivity) is on the activity stack.
 */
public class OnAppVersionUpdate {

    /**
     * When true, the up-to-date branches of checkVersion and manualCheckVersion show a toast;
     * updateApp never reads it.
     */
    private boolean isShowToast;

    /**
     * May be null; called only on the up-to-date branches, never after a dialog is shown or on an
     * early return.
     */
    private OnVersionListener onVersionListener;

    public interface OnVersionListener {
        void onVersion();
    }

    public OnAppVersionUpdate(OnVersionListener onVersionListener, boolean isShowToast) {
        this.onVersionListener = onVersionListener;
        this.isShowToast = isShowToast;
    }

    /**
     * Automatic check. It returns silently, with no toast and no listener call, when the config or
     * its version fields are missing or the build is below the supported version. It shows the
     * dialog when the build is older than the latest version and a main screen is open.
     */
    public void checkVersion(SystemConfigBean result) {
        if (result == null) {
            return;
        }
        if (result.clientConfig != null) {
            String latestAndrVersion;
            String supportedAndrVersion;
            String liveUpdateUrl;
            // On a device whose getModel() string contains the vendor substring, all three values
            // come from the HW-suffixed fields, with no fallback to the standard ones when those
            // are empty.
            if (getModel().contains("huawei")){
                latestAndrVersion = result.clientConfig.latestHWVersion;
                supportedAndrVersion = result.clientConfig.supportedHWVersion;
                liveUpdateUrl = result.clientConfig.liveHWUpdateUrl;
            }else {
                latestAndrVersion = result.clientConfig.latestAndrVersion;
                supportedAndrVersion = result.clientConfig.supportedAndrVersion;
                liveUpdateUrl = result.clientConfig.liveUpdateUrl;
            }
            // An empty version ends the check without notifying the listener, so callers waiting
            // on onVersion hear nothing.
            if (TextUtils.isEmpty(latestAndrVersion) || TextUtils.isEmpty(supportedAndrVersion)) {
                return;
            }
            String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
            // AppUtils.compareVersion compares each dot-separated part as a number. For example,
            // "1.9.0" is less than "1.10.0", so this returns for a build older than the supported one.
            if (AppUtils.compareVersion(appVersionName, supportedAndrVersion) < 0) {
                return;
            }
            ArrayList<Activity> activityManager = AppActivityManager.getInstance().getActivityManager();
            if (appVersionName != null && AppUtils.compareVersion(appVersionName, latestAndrVersion) < 0 && activityManager != null && activityManager.size() > 0) {
                boolean isCheck = false;
                int size = activityManager.size();
                // Searches from the end of the list for a main screen. Without one, the dialog is
                // skipped.
                for (int i = size - 1; i >= 0; i--) {
                    Activity main_activity = activityManager.get(i);
                    if (main_activity instanceof MainActivity || main_activity instanceof ShMainActivity) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    return;
                }
                // The dialog is attached to the first activity in the list, which need not be the
                // main screen found above.
                Activity activity = activityManager.get(0);
                if (activity != null) {
                    boolean isUnSupport = AppUtils.compareVersion(appVersionName, supportedAndrVersion) < 0;
                    // An empty download URL drops the update silently even though a newer version
                    // exists.
                    if (TextUtils.isEmpty(liveUpdateUrl)) {
                        return;
                    }
                    // The URL follows the vendor choice above, but the fourth and sixth arguments
                    // come from the standard fields on every device; the apk file name is fixed.
                    UpdateAppManager manager = new UpdateAppManager(activity, isUnSupport, liveUpdateUrl, result.clientConfig.yybUpdateUrl, "/lianzish.apk", result.clientConfig.latestAndrVersionTips);
                    manager.showNoticeDialog(activity);
                }
                return;
            } else {
                if (isShowToast) {
                    ToastUtils.showToast("当前已是最新版本");
                }
                if (onVersionListener != null) {
                    onVersionListener.onVersion();
                }
            }
        }
    }

    /**
     * Works like checkVersion but has no early return for builds below the supported version, so
     * those builds can reach the dialog in unsupported mode.
     */
    public void manualCheckVersion(SystemConfigBean result) {
        if (result == null) {
            return;
        }
        if (result.clientConfig != null) {
            String latestAndrVersion;
            String supportedAndrVersion;
            String liveUpdateUrl;
            if (getModel().contains("huawei")){
                latestAndrVersion = result.clientConfig.latestHWVersion;
                supportedAndrVersion = result.clientConfig.supportedHWVersion;
                liveUpdateUrl = result.clientConfig.liveHWUpdateUrl;
            }else {
                latestAndrVersion = result.clientConfig.latestAndrVersion;
                supportedAndrVersion = result.clientConfig.supportedAndrVersion;
                liveUpdateUrl = result.clientConfig.liveUpdateUrl;
            }
            String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
            if (TextUtils.isEmpty(latestAndrVersion) || TextUtils.isEmpty(supportedAndrVersion)) {
                return;
            }
            ArrayList<Activity> activityManager = AppActivityManager.getInstance().getActivityManager();
            if (appVersionName != null && AppUtils.compareVersion(appVersionName, latestAndrVersion) < 0 && activityManager != null && activityManager.size() > 0) {
                boolean isCheck = false;
                int size = activityManager.size();
                for (int i = size - 1; i >= 0; i--) {
                    Activity main_activity = activityManager.get(i);
                    if (main_activity instanceof MainActivity || main_activity instanceof ShMainActivity) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    return;
                }
                Activity activity = activityManager.get(0);
                if (activity != null) {
                    // Unlike in checkVersion, this can be true here: when compareVersion ranks the
                    // build below the supported version, the dialog is built with the unsupported
                    // flag set.
                    boolean isUnSupport = AppUtils.compareVersion(appVersionName, supportedAndrVersion) < 0;
                    if (TextUtils.isEmpty(liveUpdateUrl)) {
                        return;
                    }
                    UpdateAppManager manager = new UpdateAppManager(activity, isUnSupport, liveUpdateUrl, result.clientConfig.yybUpdateUrl, "/lianzish.apk", result.clientConfig.latestAndrVersionTips);
                    manager.showNoticeDialog(activity);
                }
                return;
            } else {
                if (isShowToast) {
                    ToastUtils.showToast("当前已是最新版本");
                }
                if (onVersionListener != null) {
                    onVersionListener.onVersion();
                }
            }
        }
    }

    /**
     * Offers the update without comparing versions. It always passes true as the unsupported flag
     * and needs only a main screen on the stack and a non-empty URL. It never shows the toast or
     * calls the listener.
     */
    public void updateApp(SystemConfigBean result){

        if (result == null) {
            return;
        }
        if (result.clientConfig != null) {
            ArrayList<Activity> activityManager = AppActivityManager.getInstance().getActivityManager();
            if (activityManager != null && activityManager.size() > 0) {
                boolean isCheck = false;
                int size = activityManager.size();
                for (int i = size - 1; i >= 0; i--) {
                    Activity main_activity = activityManager.get(i);
                    if (main_activity instanceof MainActivity || main_activity instanceof ShMainActivity) {
                        isCheck = true;
                        break;
                    }
                }
                if (!isCheck) {
                    return;
                }
                Activity activity = activityManager.get(0);
                if (activity != null) {
                    String liveUpdateUrl;
                    if (getModel().contains("huawei")){
                        liveUpdateUrl = result.clientConfig.liveHWUpdateUrl;
                    }else {
                        liveUpdateUrl = result.clientConfig.liveUpdateUrl;
                    }
                    if (TextUtils.isEmpty(liveUpdateUrl)) {
                        return;
                    }
                    UpdateAppManager manager = new UpdateAppManager(activity, true, liveUpdateUrl, result.clientConfig.yybUpdateUrl, "/lianzish.apk", result.clientConfig.latestAndrVersionTips);
                    manager.showNoticeDialog(activity);
                }
                return;
            }
        }
    }


    /**
     * Builds a lowercased manufacturer_model key for the vendor test; for example, manufacturer
     * "Maker" and model "Tab X 2" give "maker_tabx2".
     */
    public static String getModel() {
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        if (model!=null){
            model = model.trim();
            // \\s* also matches empty runs, but replacing those changes nothing, so the net effect
            // is deleting every whitespace character, inner spaces included.
            model = model.replaceAll("\\s*", "");
        }else {
            model = "";
        }
        return model.toLowerCase();
    }
}
