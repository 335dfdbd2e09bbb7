/*
 * Singleton that starts third-party SDKs when the application is created: Umeng analytics, share
 * keys for WeChat, Sina Weibo and QQ, and ARouter routing. It registers callbacks with
 * AppEventCallbackManager, so activity and fragment resume and pause become page start and end
 * events, and network timing reports become valued events. isDebug and application come from
 * BaseAppManager and must be set before onApplicationCreated runs.
 */
package com.belnera.sdk;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppEventCallbackManager;
import com.belnera.component.base.manager.BaseAppManager;
import com.belnera.component.listener.eventcallback.OnActivityEventCallback;
import com.belnera.component.listener.eventcallback.OnFragmentEventCallback;
import com.belnera.component.listener.eventcallback.OnNetworkInfoAnalysisCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

/**
 * 统一管理各种第三方SDK调用
 */
public class AppSDKManager extends BaseAppManager {

    private AppSDKManager() {

    }

    private static AppSDKManager mInstance;

    /**
     * Created lazily on the first call and held in a static field for the life of the process.
     */
    public static AppSDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppSDKManager();
        }
        return mInstance;
    }

    public void onApplicationContextCreated() {

    }

    public void onApplicationCreated() {
        if (isDebug) {
            // In debug builds Umeng does not catch uncaught exceptions, so crashes surface
            // normally.
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, application.getString(R.string.UMENG_MESSAGE_SECRET));
        PlatformConfig.setWeixin(application.getString(R.string.WX_APP_ID), application.getString(R.string.WX_APP_SECRET));
        PlatformConfig.setSinaWeibo(application.getString(R.string.WB_APP_ID), application.getString(R.string.WB_APP_SECRET), application.getString(R.string.WB_APP_REDIRECTURL));
        PlatformConfig.setQQZone(application.getString(R.string.QQ_APP_ID), application.getString(R.string.QQ_APP_KEY));
        // Obtains the share API instance with the application context after the platform keys
        // above are registered.
        UMShareAPI.get(application);
        MobclickAgent.openActivityDurationTrack(true);
        // 添加统计逻辑
        AppEventCallbackManager.getInstance().addEventCallback(new OnActivityEventCallback() {
            @Override
            public void onActivityResume(Activity activity) {
                // Page names are fully qualified class names, so each activity is tracked as its
                // own page alongside the session's resume and pause.
                MobclickAgent.onPageStart(activity.getClass().getName());
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPause(Activity activity) {
                MobclickAgent.onPageEnd(activity.getClass().getName());
                MobclickAgent.onPause(activity);
            }
        });
        // 添加统计逻辑
        AppEventCallbackManager.getInstance().addEventCallback(new OnFragmentEventCallback() {
            @Override
            public void onFragmentResume(Fragment fragment) {
                // Fragments report only page start and end; session timing is left to their
                // activity.
                MobclickAgent.onPageStart(fragment.getClass().getName());
            }

            @Override
            public void onFragmentPause(Fragment fragment) {
                MobclickAgent.onPageEnd(fragment.getClass().getName());
            }
        });
        // 添加统计逻辑
        AppEventCallbackManager.getInstance().addEventCallback(new OnNetworkInfoAnalysisCallback() {

            @Override
            public void uploadInfo(String operation, Map<String, String> params, int duration) {
                // Each network operation name becomes the event id, with params as attributes and
                // duration as the event value.
                MobclickAgent.onEventValue(BaseApplication.getInstance(), operation, params, duration);
            }
        });


        // The ARouter debug switches must run before ARouter.init, which is why init comes last
        // and runs in every build.
        if (isDebug) {
            // 这些配置必须写在init之前，否则在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.printStackTrace(); // 打印日志的时候打印线程堆栈
        }
        ARouter.init(application);
    }

    @Override
    public void cleanInfo() {

    }

    public void onActivityCreated(final Activity activity, CreateLevel createLevel) {
        switch (createLevel) {
            case LAUNCHER_ACTIVITY:

            case LOGIN_ACTIVITY:

            case MAIN_ACTIVITY:
        }
    }

    /**
     * Launch stages that onActivityCreated switches on.
     */
    public static enum CreateLevel {
        LAUNCHER_ACTIVITY, LOGIN_ACTIVITY, MAIN_ACTIVITY;
    }
}
