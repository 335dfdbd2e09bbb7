/*
 * Connects to Huawei Mobile Services, requests a push token, and switches notification messages on
 * or off over the same connection. initPush builds and connects the shared static client. When the
 * connection succeeds, the callback asks for a token; when it is suspended, it reconnects. On a
 * user-resolvable failure, the HMS resolution screen is shown on the main thread. openPush and
 * closePush reuse that client, so initPush must run first.
 */
package com.belnera.impush.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.belnera.impush.base.LogUtil;

public class HuaWeiPushManager {

    /**
     * Shared by all static methods and both callbacks, and stays null until initPush runs.
     */
    private static HuaweiApiClient client;

    /**
     * 初始化推送
     *
     * @param activity
     * @param context
     */
    public static void initPush(final Activity activity, final Context context) {
        LogUtil
                .myI(LogUtil.TAG,
                        "---------------开始注册华为推送----------------");
        // 创建华为推送连接
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaWeiPushManager.MyConnectionCallbacks())
                .addOnConnectionFailedListener(
                        new HuaWeiPushManager.MyOnConnectionFailedListener(activity, context))
                .build();
        // 建立连接
        client.connect();
    }

    /**
     * 获取手机的token
     */
    private static void getTokenSync() {

        // When the client is not connected, this only starts a new connection; the token request
        // is retried from onConnected once that succeeds.
        if (!client.isConnected()) {
            LogUtil
                    .myI(LogUtil.TAG,
                            "---------------获取华为推送token失败，原因：未连接----------------");
            client.connect();
            return;
        }

        new Thread() {

            public void run() {

                // getToken returns a pending result and await blocks until it completes, so the
                // request runs on its own thread rather than the caller's.
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi
                        .getToken(client);
                TokenResult result = tokenResult.await();
                // A return code of 0 only means the request succeeded; the token itself is
                // delivered later to the push receiver's onToken and is not read here.
                if (result.getTokenRes().getRetCode() == 0) {

                    LogUtil
                            .myI(LogUtil.TAG,
                                    "---------------获取华为token成功等待广播----------------");
                }
            }

        }.start();
    }

    static class MyConnectionCallbacks implements HuaweiApiClient.ConnectionCallbacks {

        @Override
        public void onConnected() {
            LogUtil.myI(LogUtil.TAG, "---------------华为推送连接成功----------------");
            // 建立连接成功
            getTokenSync();
        }

        @Override
        public void onConnectionSuspended(int arg0) {

            // Reconnecting here leads back to onConnected, which requests the token again.
            LogUtil
                    .myI(LogUtil.TAG,
                            "---------------获取华为推送断开连接----------------");
            // 连接断开,重连
            client.connect();
        }
    }

    static class MyOnConnectionFailedListener implements
            HuaweiApiClient.OnConnectionFailedListener {

        Activity activity;
        Context context;

        public MyOnConnectionFailedListener(Activity activity, Context context) {
            this.context = context;
            this.activity = activity;
        }

        // 建立连接失败的处理
        @Override
        public void onConnectionFailed(ConnectionResult arg0) {
            LogUtil
                    .myI(LogUtil.TAG,
                            "--------------------华为推送连接失败，错误码："
                                    + arg0.getErrorCode() + "--------------------");
            // Only errors that HMS marks as user-resolvable get a resolution screen; all others
            // are just logged.
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(
                    arg0.getErrorCode())) {

                final int errorCode = arg0.getErrorCode();
                // resolveError is posted to the main looper so the resolution screen starts on the
                // UI thread. It is skipped when no activity was passed, and 100 is the request
                // code the activity gets back.
                Handler mHandler = new Handler(context.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            // 解决错误引导界面
                            HuaweiApiAvailability.getInstance().resolveError(
                                    activity, errorCode, 100);
                        }

                    }
                });

            }
        }
    }


    /**
     * 打开推送消息
     */
    public static void openPush(final Context context) {
        try {
            // The HMS call runs on a new thread; true enables notification messages, while
            // closePush passes false over the same static client.
            new Thread() {
                public void run() {
                    HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, true);
                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭推送消息
     */
    public static void closePush(final Context context) {
        try {
            new Thread() {
                public void run() {
                    HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, false);
                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
