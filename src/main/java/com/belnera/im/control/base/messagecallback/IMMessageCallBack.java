/*
 * Listener in ChatCallbackManager: single send, resend and delete events pass one MsgBean,
 * incoming messages arrive as a list, and delete-all passes only a string.
 */
package com.belnera.im.control.base.messagecallback;

import com.belnera.im.model.entity.MsgBean;

import java.util.ArrayList;

/**
 * 新消息接收,包括发送消息,接收消息,删除指定消息,删除全部消息
 */
public interface IMMessageCallBack {
    void onSendMessage(MsgBean msgBean);

    void onResendMessage(MsgBean msgBean);

    void onReceiveMessage(ArrayList<MsgBean> msgBeans);

    void onDeleteMessage(MsgBean msgBean);

    void onDeleteAllMessage(String msg);

}
