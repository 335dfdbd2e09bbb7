/*
 * Application class that sets up shared managers, hot-fix patching and a global font scale, and
 * tracks whether the app is in the foreground. attachBaseContext runs the patch setup first, then
 * onCreate initialises HTTP, directories, components and the base URL. A patch result that needs a
 * restart sets isKillProcess, and the process is then killed either at once if already in the
 * background or when the last started activity stops; isTakePic blocks both kills. getResources
 * applies the stored font scale to every resource lookup.
 */
package com.belnera.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.belnera.component.appmanager.AppComponentsManager;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.conmon.ScaleFontActivity;
import com.belnera.component.listener.OnActivityLifecycleCallbacks;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.utils.SpUtils;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class BaseApplication extends MultiDexApplication {

    private static HttpManager httpManager;
    /**
     * Set to the real application in attachBaseContext; read through getInstance by the rest of
     * the app.
     */
    private static BaseApplication instance;
    //是否是debug模式运行
    private boolean isDebug = true;
    //是否开启了字体缩放
    private boolean isFontScale = true;
    //当前的字体缩放比例
    private float fontScale = 1.0f;
    //当前字体缩放等级
    private int fontScaleLevel = 1;

    //Activity的数量
    private int activityCount;
    //是否通知网络状态
    private Boolean isNoticeNetStatus = true;
    //是否需要杀死进程
    private Boolean isKillProcess = false;
    //热修复版本号
    private String hotVersion = "";
    //是否在前台运行（false-->后台运行）
    private boolean isFround = true;
    //调用系统相机是否关闭了应用
    private boolean isTakePic = false;
    //新粮是否正在展示
    private boolean xlActivityIsShowing = false;
    //公告是否在展示
    private boolean noticeActivityIsShowing = false;
    //富文本是否展示
    private boolean richActivityIsShowing = false;
    //审批是否展示
    private boolean applyIsShowing = false;
    //会议Activity是否展示
    private boolean meetIsShowing = false;
    private boolean relevanceIsShowing = false;

    //内部公司ID
    private String innerFirmId = "";
    //内部公司下所属人ID
    private long innerFirmId_member = -1;
    //头像地址
    private String portrait = "";
    private String userId = "-1";
    private String firmId = "-1";

    /**
     * Returns the instance stored in attachBaseContext; only when that has not run yet does it
     * construct a bare object with no context attached.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        hotUpdate();
        instance = this;
        AppComponentsManager.getInstance().onApplicationContextCreated();
    }

    /**
     * 热修复
     */
    public void hotUpdate() {
        // Stays "1.0.0" when the package lookup fails, so patch setup always receives a version
        // string.
        String appVersion = "1.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, int handlePatchVersion) {
                        String msg = "Mode:" + mode
                                + " Code:" + code
                                + " Info:" + info
                                + " HandlePatchVersion:" + handlePatchVersion;
                        LogUtils.myI("--------------------------------###" + msg);
                        // Code 1 and code 12 both save the current hotVersion under "hot_version";
                        // code 13 removes local patches, and any other code is only logged.
                        if (code == 1) {
                            //表明补丁加载成功
                            SpUtils.saveSPStrData("hot_version", getHotVersion());
                        } else if (code == 12) {
                            //表明新补丁生效需要重启
                            SpUtils.saveSPStrData("hot_version", getHotVersion());
                            isKillProcess = true;
                            // Kill right away only when the app is already in the background and
                            // not waiting on the system camera; otherwise the kill waits for
                            // onActivityStopped below.
                            if (!isFround && !isTakePic) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        } else if (code == 13) {
                            //内部引擎异常, 清空本地补丁
                            SophixManager.getInstance().cleanPatches();
                        }
                    }
                }).initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        httpManager = HttpManager.getInstance();
        AppDirManager.getInstance();
        AppComponentsManager.getInstance().onApplicationCreated();
        // The base URL starts out as the navigation URL before any request is made through
        // httpManager.
        AppUrlManager.getInstance().setBaseUrl(AppUrlManager.getInstance().getNavigationUrl());

        //根据进程名初始化 在mainProcess进程里面初始化
        String processName = AppUtils.getAppProcessName(this, android.os.Process.myPid());
        // Extra setup runs only in the process whose name equals the package name; a null process
        // name skips it.
        if (processName != null) {
            boolean defaultProcess = processName.equals(getPackageName());
            if (defaultProcess) {
                initAppForMainProcess();
            }
        }

        // Level defaults to 1 when nothing is stored; until this line runs, getResources applies
        // the field's initial 1.0f.
        fontScaleLevel = SpUtils.getSPIntData(SpUtils.FONT_SCALE_LEVEL, 1);
        fontScale = ScaleFontActivity.getFontScaleByLevel(fontScaleLevel);

        registerActivityLifecycleCallbacks(new OnActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities. Going from A to B starts B (count 2)
                // before A stops (count 1), so only a real 0→1 move sends ".wakeup", and only a
                // 1→0 move sends ".sleep".
                activityCount++;
                if (activityCount == 1) {
                    //说明是当前从后台进入前台
                    sendBroadcast(new Intent(getPackageName() + ".wakeup"));
                    setFround(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    //说明是当前从前台进入后台
                    sendBroadcast(new Intent(getPackageName() + ".sleep"));
                    setFround(false);
                    // This is the deferred kill for a patch that needed a restart while the app
                    // was in the foreground; it still waits while isTakePic is true.
                    if (isKillProcess && !isTakePic) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
        });
    }

    /**
     * 在主进程里面初始化
     */
    private void initAppForMainProcess() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppComponentsManager.getInstance().onConfigChanged();
    }

    /**
     * 按字体缩放设置调整资源配置
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, writing the configuration only when its fontScale differs
        // from the target, so text follows the stored scale instead of the system setting. With
        // scaling off, any non-1.0 scale is reset to defaults.
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (isFontScale) {
            if (configuration.fontScale != fontScale) {
                configuration.fontScale = fontScale;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        } else {
            if (configuration.fontScale != 1.0f) {
                configuration.setToDefaults();
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppComponentsManager.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Both memory callbacks just forward to the component manager after the framework
        // handling.
        AppComponentsManager.getInstance().onTrimMemory(level);
    }

    public static HttpManager getHttpManager() {
        return httpManager;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public int getFontScaleLevel() {
        return fontScaleLevel;
    }

    public void setFontScaleLevel(int fontScaleLevel) {
        this.fontScaleLevel = fontScaleLevel;
    }

    public boolean isFontScale() {
        return isFontScale;
    }

    public Boolean getNoticeNetStatus() {
        return isNoticeNetStatus;
    }

    public void setNoticeNetStatus(Boolean noticeNetStatus) {
        isNoticeNetStatus = noticeNetStatus;
    }

    public String getHotVersion() {
        return hotVersion;
    }

    public void setHotVersion(String hotVersion) {
        this.hotVersion = hotVersion;
    }

    public boolean isFround() {
        return isFround;
    }

    public void setFround(boolean fround) {
        isFround = fround;
    }

    public boolean isTakePic() {
        return isTakePic;
    }

    public void setTakePic(boolean takePic) {
        isTakePic = takePic;
    }

    public boolean isXlActivityIsShowing() {
        return xlActivityIsShowing;
    }

    public void setXlActivityIsShowing(boolean xlActivityIsShowing) {
        this.xlActivityIsShowing = xlActivityIsShowing;
    }

    public boolean isNoticeActivityIsShowing() {
        return noticeActivityIsShowing;
    }

    public void setNoticeActivityIsShowing(boolean noticeActivityIsShowing) {
        this.noticeActivityIsShowing = noticeActivityIsShowing;
    }

    public boolean isRichActivityIsShowing() {
        return richActivityIsShowing;
    }

    public void setRichActivityIsShowing(boolean richActivityIsShowing) {
        this.richActivityIsShowing = richActivityIsShowing;
    }

    public boolean isApplyIsShowing() {
        return applyIsShowing;
    }

    public void setApplyIsShowing(boolean applyIsShowing) {
        this.applyIsShowing = applyIsShowing;
    }

    public boolean isMeetIsShowing() {
        return meetIsShowing;
    }

    public void setMeetIsShowing(boolean meetIsShowing) {
        this.meetIsShowing = meetIsShowing;
    }

    public boolean isRelevanceIsShowing() {
        return relevanceIsShowing;
    }

    public void setRelevanceIsShowing(boolean relevanceIsShowing) {
        this.relevanceIsShowing = relevanceIsShowing;
    }

    public String getInnerFirmId() {
        return innerFirmId;
    }

    public void setInnerFirmId(String innerFirmId) {
        this.innerFirmId = innerFirmId;
    }

    public long getInnerFirmId_member() {
        return innerFirmId_member;
    }

    public void setInnerFirmId_member(long innerFirmId_member) {
        this.innerFirmId_member = innerFirmId_member;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirmId() {
        return firmId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }
}
