/*
 * Listener stored in ChatCallbackManager that receives an int code for each event.
 */
package com.belnera.im.control.base.messagecallback;

/**
 * 踢人下线
 */
public interface IMEffectOtherCallBack {
    void onEffectOtherOut(int msg);
}
