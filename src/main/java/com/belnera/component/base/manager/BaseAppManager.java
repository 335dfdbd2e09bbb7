/*
 * Base for module managers that copies the BaseApplication instance and its debug flag once, in
 * the constructor; cleanInfo lets each subclass clear what it manages.
 */
package com.belnera.component.base.manager;

import android.app.Application;

import com.belnera.component.BaseApplication;

/**
 * 各模块管理类的基类：持有Application与debug状态
 */
public abstract class BaseAppManager {

    protected Application application;
    protected boolean isDebug;

    protected BaseAppManager() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        application = baseApplication;
        isDebug = baseApplication.isDebug();
    }

    /**
     * 清除管理的信息
     */
    public abstract void cleanInfo();
}
