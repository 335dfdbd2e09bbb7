/*
 * Receipt listener in ChatCallbackManager: one method gives a status for a message named by
 * conversation type and id, the other gives a batch of StatusBean arrival updates.
 */
package com.belnera.im.control.base.messagecallback;

import com.belnera.im.model.entity.StatusBean;

import java.util.ArrayList;

/**
 * 消息发送,阅读和发送成功回执
 */
public interface IMMessageStatusCallBack {
    void onNotifyMessageStatus(String conversationType,
                               String messageId,
                               String status);

    void onUpdateMessageArrived(ArrayList<StatusBean> arrstatusBeans);
}
