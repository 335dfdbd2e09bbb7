/*
 * Switches between in-app chat and push delivery as the app wakes or sleeps. It matches two
 * actions, formed from the package name plus .wakeup or .sleep. On wake it reconnects only when a
 * user id and an access token are both present, then clears notifications and the pending push
 * count and closes push. On sleep it opens push. Any other action does nothing.
 */
package com.belnera.im.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppNotifyManager;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.impush.base.BasePush;
import com.xiaomi.mipush.sdk.MiPushClient;

public class WakeOrSleepReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BaseApplication.getInstance().getPackageName()
                +".wakeup")) {//唤醒
            // Both the logged-in user id and the access token must be non-empty. Otherwise the
            // reconnect is skipped, but the clearing below still runs.
            if (!TextUtils.isEmpty(ChatEngineConfig.getInstance().getCurLoginUserId()) && !TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken())) {
                IMLogUtils.myI("----------------------应用唤醒---------------");
                ChatEngine.autoConnect();
            }
            //清除所有通知栏Notification和计数
            AppNotifyManager.creatAppNotifyManager(InitIMManager.getInstance().getContext()).reset();
            // Zeroed together with the notification reset, so the stored count matches the empty
            // notification bar.
            InitIMManager.getInstance().pushMsgCount = 0;
            // contains is case-sensitive, so only a model string holding lowercase xiaomi clears
            // the vendor's notifications.
            if (DeviceUtils.getModel().contains("xiaomi"))//清除小米Notification
                MiPushClient.clearNotification(InitIMManager.getInstance().getContext());

            BasePush.switchPushClose(InitIMManager.getInstance().getContext());
        } else if (intent.getAction().equals(BaseApplication.getInstance().getPackageName()
                +".sleep")) {//休眠
            IMLogUtils.myI("----------------------锁屏或压到了后台---------------");
            BasePush.switchPushOpen(InitIMManager.getInstance().getContext());
        }
    }
}
