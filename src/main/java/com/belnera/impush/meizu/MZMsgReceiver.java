/*
 * Receives Meizu push callbacks, forwarding the push id to the callback held by BasePush as a
 * token and logging the rest. A successful registration arrives through onRegisterStatus, which
 * also saves the id and switches notifications off while the app is in the foreground. The older
 * onRegister path only forwards the id. Logging goes through print, which posts each line to the
 * main looper.
 */
package com.belnera.impush.meizu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.belnera.impush.R;
import com.belnera.impush.base.BasePush;
import com.belnera.impush.base.LogUtil;
import com.belnera.impush.base.PushUtil;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZMsgReceiver extends MzPushMessageReceiver {


    //调用PushManager.register(context)接口后，通过该方法回调
    @Override
    @Deprecated
    public void onRegister(Context context, String id) {
        //接收服务器返回的注册id
        print(context, "receive pushID " + id);
        // Forwards the id without saving it, unlike onRegisterStatus.
        BasePush.getInstance().getPushManagerCallBack().onGetToken(id);
    }

    @Override
    public void onMessage(Context context, String s) {
        print(context, context.getPackageName() + " receive message " + s + "2222222222222222222");

    }


    @Override
    public void onMessage(Context context, Intent intent) {
        print(context, context.getPackageName() + " 111111111111");
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        //调用PushManager.unRegister(context)接口后，通过该方法回调
        print(context, context.getPackageName() + " onUnRegister " + b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        //检查通知栏和透传消息开关状态回调
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        //新版订阅回调
        print(context, " onRegisterStatus " + registerStatus);
        // Only a status code of exactly "200" counts as success; an empty or other code leaves the
        // token unreported and unsaved.
        if (!TextUtils.isEmpty(registerStatus.getCode()) && registerStatus.getCode().equals("200")) {
            BasePush.getInstance().getPushManagerCallBack().onGetToken(registerStatus.getPushId());
            // Saving the id lets MeiZuPushManager pass it to switchPush later when turning
            // notifications on or off.
            PushUtil.saveToken(context, registerStatus.getPushId());
            print(context, "执行到这了......");
            // closePush reads the id back through PushUtil.getToken, so it must run after
            // saveToken above.
            if (PushUtil.isAppForeground(context)) {
                print(context, "执行到这了......应用在前台显示");
                MeiZuPushManager.closePush(context);
            }
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        //新版反订阅回调
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        //新版标签回调
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        //新版别名回调


    }

    /**
     * Sets the status-bar icon that the Meizu SDK uses for its notifications to the module's
     * third-party app drawable.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        //在此可更新通知栏样式
        pushNotificationBuilder.setmStatusbarIcon(R.drawable.stat_sys_third_app_notify);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        try {
            // The arrived notification is only logged; it is not forwarded to the BasePush
            // callback.
            LogUtil.myI(LogUtil.TAG, "---------------收到魅族推送消息----------------" + "onNotificationArrived " + "title " + title
                    + "content " + content + " selfDefineContentString " + selfDefineContentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {

    }


    private void print(Context context, final String info) {
        // A new Handler on the context's main looper is created on each call, so each message is
        // logged asynchronously on the main thread after the caller returns.
        Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.myI(LogUtil.TAG, "---------------魅族推送:" + info + "----------------");
            }
        });
    }

}
