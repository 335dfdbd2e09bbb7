/*
 * Listener in ChatCallbackManager; one method passes a string plus the affected MsgBean, the other
 * passes nothing.
 */
package com.belnera.im.control.base.messagecallback;

import com.belnera.im.model.entity.MsgBean;

/**
 * 消息图片,语音状态回调
 */
public interface IMMessageImgCallBack {
    void onImgChangeSttaus(String msg, MsgBean msgBean);

    void onAnimStatus();

}
