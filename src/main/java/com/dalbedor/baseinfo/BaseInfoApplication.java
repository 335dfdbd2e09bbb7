/*
 * Keeps a static reference to the application, set in attachBaseContext, and creates one shared
 * session config object the first time it is requested.
 */
package com.dalbedor.baseinfo;

import android.content.Context;

import com.dalbedor.baseinfo.appinfo.ApplicationConfigInfo;
import com.belnera.component.BaseApplication;

/**
 * 在BaseApplication之上持有应用的会话配置（企业、用户、令牌、系统配置）
 */
public class BaseInfoApplication extends BaseApplication {

    private static BaseInfoApplication instance;

    private ApplicationConfigInfo applicationConfigInfo;

    public static BaseInfoApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Assigned before the super call, so getInstance already returns this object while the
        // base context is being attached.
        instance = this;
        super.attachBaseContext(base);
    }

    /**
     * 首次使用时从已保存的数据创建
     */
    public synchronized ApplicationConfigInfo getApplicationConfigInfo() {
        if (applicationConfigInfo == null) {
            applicationConfigInfo = new ApplicationConfigInfo();
        }
        return applicationConfigInfo;
    }
}
