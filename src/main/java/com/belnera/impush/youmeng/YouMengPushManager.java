/*
 * Starts Umeng registration; when the SDK later reports a device token, the token is forwarded to
 * the callback held by BasePush and stored through PushUtil.
 */
package com.belnera.impush.youmeng;

import android.content.Context;

import com.belnera.impush.base.BasePush;
import com.belnera.impush.base.LogUtil;
import com.belnera.impush.base.PushManagerCallBack;
import com.belnera.impush.base.PushUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 友盟推送：注册成功后把token交给BasePush的回调并保存
 */
public class YouMengPushManager {

    /**
     * 初始化推送
     */
    public static void initPush(final Context context) {
        LogUtil.myI(LogUtil.TAG, "---------------开始注册友盟推送----------------");
        // Registration completes asynchronously, and the context is captured so the token can be
        // saved from inside the callback.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.myI(LogUtil.TAG, "友盟推送注册成功：" + deviceToken);
                PushManagerCallBack callBack = BasePush.getInstance().getPushManagerCallBack();
                // Without a registered callback the token is not forwarded, but it is still saved.
                if (callBack != null) {
                    callBack.onGetToken(deviceToken);
                }
                PushUtil.saveToken(context, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged, so any token saved earlier stays in place.
                LogUtil.myI(LogUtil.TAG, "友盟推送注册失败：" + s + " " + s1);
            }
        });
    }
}
