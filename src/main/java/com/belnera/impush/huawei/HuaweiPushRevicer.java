/*
 * Receives Huawei push broadcasts. It forwards the token and pass-through messages to the callback
 * held by BasePush, stores the token, and clears a notification after it is opened.
 */
package com.belnera.impush.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.belnera.impush.base.BasePush;
import com.belnera.impush.base.LogUtil;
import com.belnera.impush.base.PushUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class HuaweiPushRevicer extends PushReceiver {

    public void onToken(Context context, String token, Bundle extras) {
//        此方法用来接收当前的token，该token值需要保存，在需要接收push消息的时候将其作为参数，请求接口，获取数据消息。
//  extras透传参数会携带belongId字段，标识该token归属于哪个应用，默认应用值为0，如果多个应用接入了华为Push，可关注belongId字段值，
//  在该方法中只处理归属于自己应用的belongId。
        String belongId = extras.getString("belongId");
        LogUtil.myI(LogUtil.TAG,
                "---------------华为推送token：" + token + "----------------");
        // This relies on BasePush.init having set the callback before the token arrives.
        BasePush.getInstance().getPushManagerCallBack().onGetToken(token);
        PushUtil.saveToken(context, token);
        //应用在前台时关闭推送
        if (PushUtil.isAppForeground(context)) {
            // closePush uses the client built by HuaWeiPushManager.initPush.
            HuaWeiPushManager.closePush(context);
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
//        此方法用来接收透传消息,bundle可能包含appPkgName、belongId键值对，标识应用自己的消息。
        try {
            try {
                // The payload bytes are decoded as UTF-8 into the content. The title comes from
                // the bundle, defaulting to an empty string, and both go to onGetPushMsg in one
                // map.
                String content = new String(msg, "UTF-8");
                LogUtil.myI(LogUtil.TAG,
                        "---------------华为推送消息：" + content + "----------------");
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String title = bundle.getString("title", "");
                hashMap.put("title", title);
                hashMap.put("content", content);
                BasePush.getInstance().getPushManagerCallBack().onGetPushMsg(hashMap);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // true消息不会弹出在通知栏只会在此方法处理，false为默认处理方式
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {

        if (Event.NOTIFICATION_OPENED.equals(event)
                || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id reads as 0, in which case nothing is cancelled; a non-zero id removes
            // that notification from the tray.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");
        // The superclass is still called after the cancel, so the SDK's own event handling runs
        // for every event type.
        super.onEvent(context, event, extras);
    }

    public void onPushState(Context context, boolean pushState) {
        // 判断系统是否处于连接状态
        LogUtil.myI(LogUtil.TAG,
                "---------------华为推送Push连接状态为：" + pushState + "----------------");
    }
}
