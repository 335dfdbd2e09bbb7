/*
 * Registered through ChatCallbackManager; neither method carries data, so the state comes from
 * which one is called.
 */
package com.belnera.im.control.base.messagecallback;

/**
 * 网络状态监听
 */
public interface IMInternetStatusCallBack {
    void onIntenetAvailable(); //有网络

    void onIntenetUnavailable(); //没有网络
}
