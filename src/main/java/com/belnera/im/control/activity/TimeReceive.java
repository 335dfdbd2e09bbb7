/*
 * Reacts to any broadcast delivered to it, whatever its action, by asking the chat engine to
 * reconnect.
 */
package com.belnera.im.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnera.im.model.engine.ChatEngine;

public class TimeReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChatEngine.autoConnect();//重新连接聊天服务器
    }

}
