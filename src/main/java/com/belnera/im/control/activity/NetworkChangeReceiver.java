/*
 * Reacts to connectivity-change broadcasts. When the network is up it asks the chat engine to
 * reconnect, then on the main thread it tells every registered network-status callback whether the
 * network is available.
 */
package com.belnera.im.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.IMInternetStatusCallBack;
import com.belnera.im.model.engine.ChatEngine;

import java.util.ArrayList;

/**
 * 网络变化广播：有网络时检查聊天长连接（断开则重连），并通知网络状态回调。
 * 唤醒和休眠广播由 WakeOrSleepReceive 处理，这里不做处理。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored, so registering this receiver for more
        // broadcasts changes nothing.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Availability is read once and captured as final, so the reconnect decision and every
        // callback see the same value even if the network changes before the posted task runs.
        final boolean available = IMUtils.netISAvailable();
        if (available) {
            ChatEngine.autoConnect();
        }
        // Posting to the main looper defers the callbacks until after onReceive has returned and
        // autoConnect has been called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IMInternetStatusCallBack> list = ChatCallbackManager.getInstance().getmIMInternetStatusCallBack();
                if (list == null) {
                    return;
                }
                // Walking from the end means a callback that removes itself from the shared list
                // during the loop does not cause the next entry to be skipped.
                for (int i = list.size() - 1; i >= 0; i--) {
                    IMInternetStatusCallBack callBack = list.get(i);
                    if (callBack != null) {
                        if (available) {
                            callBack.onIntenetAvailable();
                        } else {
                            callBack.onIntenetUnavailable();
                        }
                    }
                }
            }
        });
    }
}
