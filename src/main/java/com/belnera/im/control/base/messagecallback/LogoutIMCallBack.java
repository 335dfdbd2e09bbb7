/*
 * Logout result listener in ChatCallbackManager; neither outcome carries any data.
 */
package com.belnera.im.control.base.messagecallback;

/**
 * 退出登陆回调
 */
public interface LogoutIMCallBack {

    void onLogoutIMSuccess();

    void onLogoutIMFailed();
}
