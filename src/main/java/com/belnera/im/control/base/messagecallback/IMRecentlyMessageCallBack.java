/*
 * Listener in ChatCallbackManager: send and update events carry one RecentlyMsgBean, receive
 * events carry a list, and command and draft-cleanup events carry only a string.
 */
package com.belnera.im.control.base.messagecallback;

import com.belnera.im.model.entity.RecentlyMsgBean;

import java.util.List;

/**
 * 最近联系人页面会话更新
 */
public interface IMRecentlyMessageCallBack {
    void onSendMessage(RecentlyMsgBean recentlyMsgBean);

    void onReceiveMessage(List<RecentlyMsgBean> recentlyMsgBeans);

    void onCmdMessage(String msg);

    void onUpdateMessage(RecentlyMsgBean recentlyMsgBean);

    void onDelDraftAndNoneMsg(String msg);
}
