/*
 * Picks a vendor push service from the lowercased manufacturer and model string, then routes setup
 * and on/off switching to the matching manager. A lazily created singleton holds the callback that
 * the vendor receivers later read to hand back tokens and messages, so init must run before any
 * token or message arrives. Devices matching none of xiaomi, huawei or meizu fall back to the
 * Umeng manager at init. The open and close switches do nothing for those devices.
 */
package com.belnera.impush.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belnera.impush.huawei.HuaWeiPushManager;
import com.belnera.impush.meizu.MeiZuPushManager;
import com.belnera.impush.xiaomi.XiaoMiPushManager;
import com.belnera.impush.youmeng.YouMengPushManager;

public class BasePush {

    // 创建一个获取token的回调
    private PushManagerCallBack mPushManagerCallBack;
    private static BasePush instance;

    public static BasePush getInstance() {
        if (instance == null) {
            instance = new BasePush();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param context
     * @param mTokenCallBack
     */
    public static void init(Activity activity, Context context,
                                PushManagerCallBack mTokenCallBack) {

        // The callback is stored first so it is in place before any vendor SDK can report a token.
        BasePush.getInstance().setPushManagerCallBack(mTokenCallBack);

        String model = getModel();
        if (!TextUtils.isEmpty(model)) {
            // The checks run in this order on the combined manufacturer and model string, so the
            // first vendor name found anywhere in it wins.
            if (model.contains("xiaomi")) {
                XiaoMiPushManager.initPush(context);
            } else if (model.contains("huawei")) {
                HuaWeiPushManager.initPush(activity, context);
            } else if (model.contains("meizu")) {
                MeiZuPushManager.initPush(context);
            } else {
                YouMengPushManager.initPush(context);
            }
        } else {
            YouMengPushManager.initPush(context);
        }
    }

    /**
     * 开启推送
     */
    public static void switchPushOpen(Context context) {
        String model = getModel();
        if (!TextUtils.isEmpty(model)) {
            if (model.contains("xiaomi")) {
                XiaoMiPushManager.openPush(context);
            } else if (model.contains("huawei")) {
                HuaWeiPushManager.openPush(context);
            } else if (model.contains("meizu")) {
                MeiZuPushManager.openPush(context);
            }
        }
    }

    /**
     * 关闭推送
     */
    public static void switchPushClose(Context context) {
        String model = getModel();
        if (!TextUtils.isEmpty(model)) {
            if (model.contains("xiaomi")) {
                XiaoMiPushManager.closePush(context);
            } else if (model.contains("huawei")) {
                HuaWeiPushManager.closePush(context);
            } else if (model.contains("meizu")) {
                MeiZuPushManager.closePush(context);
            }
        }
    }

    public PushManagerCallBack getPushManagerCallBack() {
        return mPushManagerCallBack;
    }

    public void setPushManagerCallBack(PushManagerCallBack mTokenCallBack) {
        this.mPushManagerCallBack = mTokenCallBack;
    }

    public static String getModel() {
        String model = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        if (model != null) {
            // All whitespace is removed, so manufacturer "Xiaomi" with model "Mi 9" becomes
            // "xiaomi_mi9" once lowercased below.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model.toLowerCase();
    }
}
