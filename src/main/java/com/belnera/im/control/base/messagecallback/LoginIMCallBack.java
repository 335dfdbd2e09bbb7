/*
 * Login result listener in ChatCallbackManager; a failure passes an int error code.
 */
package com.belnera.im.control.base.messagecallback;

/**
 * IM登陆回调
 */
public interface LoginIMCallBack {
    void loginIMSuccess();
    void loginIMFailed(int errorCode);
}
