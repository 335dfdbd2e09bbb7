/*
 * Thin wrapper over MiPushClient that registers with the app id and key, and switches push
 * delivery on or off.
 */
package com.belnera.impush.xiaomi;

import android.content.Context;

import com.belnera.impush.base.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送：注册、开启、关闭
 */
public class XiaoMiPushManager {

    /**
     * Both fields are public and mutable, and registerPush reads them at call time, so any change
     * must happen before initPush.
     */
    public static String XMAPP_ID = "YOUR_XIAOMI_APP_ID";
    public static String XMAPP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * 初始化推送
     */
    public static void initPush(Context context) {
        LogUtil.myI(LogUtil.TAG, "---------------开始注册小米推送----------------");
        MiPushClient.registerPush(context, XMAPP_ID, XMAPP_KEY);
    }

    /**
     * 开启推送
     */
    public static void openPush(Context context) {
        MiPushClient.enablePush(context);
    }

    /**
     * 关闭推送
     */
    public static void closePush(Context context) {
        MiPushClient.disablePush(context);
    }
}
