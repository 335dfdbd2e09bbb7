/*
 * Holds Class references for screens that a lower-level module needs to open but cannot refer to
 * directly. A higher-level module stores them through the setters, and other code reads them back
 * from the single shared instance. Every field starts null and stays null until its setter runs,
 * so readers must handle a missing class.
 */
package com.belnera.component.appmanager;

/**
 * 保存上层模块的界面Class，供底层模块跳转使用
 */
public class AppClassManager {

    private static AppClassManager mInstance;

    private Class<?> mainActivityClass;
    private Class<?> chatActivityClass;
    private Class<?> webViewJSActivityClass;
    private Class<?> addVipMemberByScanActivity;

    private AppClassManager() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized AppClassManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppClassManager();
        }
        return mInstance;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public Class<?> getChatActivityClass() {
        return chatActivityClass;
    }

    public void setChatActivityClass(Class<?> chatActivityClass) {
        this.chatActivityClass = chatActivityClass;
    }

    public Class<?> getWebViewJSActivityClass() {
        return webViewJSActivityClass;
    }

    public void setWebViewJSActivityClass(Class<?> webViewJSActivityClass) {
        this.webViewJSActivityClass = webViewJSActivityClass;
    }

    public Class<?> getAddVipMemberByScanActivity() {
        return addVipMemberByScanActivity;
    }

    public void setAddVipMemberByScanActivity(Class<?> addVipMemberByScanActivity) {
        this.addVipMemberByScanActivity = addVipMemberByScanActivity;
    }
}
