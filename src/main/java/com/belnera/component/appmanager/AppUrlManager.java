/*
 * Stores the server addresses in one shared in-memory instance: a navigation address plus the
 * addresses taken from the system config. All four start as empty strings. cleanInfo empties the
 * three derived addresses and keeps the navigation address.
 */
package com.belnera.component.appmanager;

/**
 * 服务器地址：导航地址（获取系统配置）、业务网关地址、文件服务地址
 */
public class AppUrlManager {

    private static AppUrlManager mInstance;

    //导航地址，用于获取系统配置
    private String navigationUrl = "";
    //业务网关地址，为空时先请求系统配置
    private String baseUrl = "";
    //文件服务地址
    private String fileBaseUrl = "";
    //系统配置中的文件服务地址（未登录时也可用）
    private String tempFileBaseUrl = "";

    private AppUrlManager() {
    }

    public static synchronized AppUrlManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppUrlManager();
        }
        return mInstance;
    }

    public String getNavigationUrl() {
        return navigationUrl;
    }

    public void setNavigationUrl(String navigationUrl) {
        this.navigationUrl = navigationUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFileBaseUrl() {
        return fileBaseUrl;
    }

    public void setFileBaseUrl(String fileBaseUrl) {
        this.fileBaseUrl = fileBaseUrl;
    }

    public String getTempFileBaseUrl() {
        return tempFileBaseUrl;
    }

    public void setTempFileBaseUrl(String tempFileBaseUrl) {
        this.tempFileBaseUrl = tempFileBaseUrl;
    }

    /**
     * 清除从系统配置得到的地址，导航地址保留；下一次请求会重新获取系统配置
     */
    public void cleanInfo() {
        // Reset to empty strings rather than null, the same as the initial values, so readers can
        // test for emptiness alone.
        baseUrl = "";
        fileBaseUrl = "";
        tempFileBaseUrl = "";
    }
}
