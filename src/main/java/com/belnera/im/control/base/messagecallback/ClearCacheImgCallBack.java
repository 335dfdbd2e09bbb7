/*
 * Single-method listener kept in ChatCallbackManager, receiving a string message.
 */
package com.belnera.im.control.base.messagecallback;

/**
 * 清除缓存图片回调
 */
public interface ClearCacheImgCallBack {
    void onClearCacheImg(String msg);
}
