/*
 * Receives application and launcher lifecycle calls through one shared instance and passes them
 * on. Only the two application-creation calls are forwarded, both to AppSDKManager's instance; the
 * other four methods have empty bodies.
 */
package com.belnera.component.appmanager;

import android.app.Activity;

import com.belnera.sdk.AppSDKManager;

/**
 * 应用生命周期的分发中心：把Application/启动页的生命周期转给各模块管理类
 */
public class AppComponentsManager {

    private static AppComponentsManager mInstance;

    private AppComponentsManager() {
    }

    public static synchronized AppComponentsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppComponentsManager();
        }
        return mInstance;
    }

    /**
     * Forwarded under the same name, so AppSDKManager sees these calls in the order the
     * application makes them.
     */
    public void onApplicationContextCreated() {
        AppSDKManager.getInstance().onApplicationContextCreated();
    }

    public void onApplicationCreated() {
        AppSDKManager.getInstance().onApplicationCreated();
    }

    public void onLauncherActivityCreated(Activity activity) {
    }

    public void onConfigChanged() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }
}
