/*
 * Registers with Meizu push using per-app credentials chosen by process name, and turns
 * notifications on or off with the saved push id. The credentials are static fields set only by
 * initPush, so it must run before openPush or closePush.
 */
package com.belnera.impush.meizu;

import android.content.Context;

import com.belnera.im.utils.CommonUtil;
import com.belnera.impush.base.LogUtil;
import com.belnera.impush.base.PushUtil;
import com.meizu.cloud.pushsdk.PushManager;

public class MeiZuPushManager {

    public static String MZAPP_ID;
    public static String MZAPP_KEY;

    /**
     * 初始化推送
     *
     * @param context
     */
    public static void initPush(Context context) {
        LogUtil
                .myI(LogUtil.TAG,
                        "---------------开始注册魅族推送----------------");
        // For any process name other than the two listed, the fields keep their previous values,
        // which are null before any assignment.
        if (CommonUtil.getProcessName(context).equals("com.belnera.lian")) {
            MZAPP_ID = "YOUR_MEIZU_APP_ID_1";
            MZAPP_KEY = "YOUR_MEIZU_APP_KEY_1";
        } else if (CommonUtil.getProcessName(context).equals("com.belnera.coc")) {
            MZAPP_ID = "YOUR_MEIZU_APP_ID_2";
            MZAPP_KEY = "YOUR_MEIZU_APP_KEY_2";
        }
        PushManager.register(context, MZAPP_ID, MZAPP_KEY);
    }


    /**
     * 开启推送
     *
     * @param context
     */
    public static void openPush(Context context) {
        try {
            // Uses the push id stored by MZMsgReceiver after a successful registration; true
            // enables notifications, while closePush passes false.
            PushManager.switchPush(context, MZAPP_ID, MZAPP_KEY, PushUtil.getToken(context), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭推送
     *
     * @param context
     */
    public static void closePush(Context context) {
        try {
            PushManager.switchPush(context, MZAPP_ID, MZAPP_KEY, PushUtil.getToken(context), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
