/*
 * Thin wrapper over MqttAsyncClient. connect, publish, isConnected and setCallback pass straight
 * through. Both disconnect variants also start a background thread that waits for the disconnect
 * to finish and then closes the client. Once closed, a Paho client cannot connect again, so a new
 * instance is needed after each disconnect.
 */
package com.belnera.im.model.engine.chatmanager;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 聊天长连接客户端：在 Paho 的 MqttAsyncClient 上提供 ChatEngine 使用的连接、发布、断开接口。
 * 会话数据保存在内存中（Paho 默认的文件持久化写 user.dir，Android 上不可写）；
 * 回调在 Paho 的线程上执行；断开完成后关闭底层客户端，释放其线程。
 */
public class MqttAndroidClient {
    private final MqttAsyncClient client;

    /**
     * Creating the client opens no connection; connect must be called separately.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId) throws MqttException {
        client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.connect(options, userContext, callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.publish(topic, message, userContext, callback);
    }

    public IMqttToken disconnect() throws MqttException {
        // Returns the disconnect token at once; the close happens later on the helper thread.
        return closeAfter(client.disconnect());
    }

    public IMqttToken disconnect(Object userContext, IMqttActionListener callback) throws MqttException {
        return closeAfter(client.disconnect(userContext, callback));
    }

    // 断开完成后关闭客户端（Paho 只允许关闭已断开的客户端）
    private IMqttToken closeAfter(final IMqttToken token) {
        Thread closer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits with no timeout, so the thread lives until the disconnect completes or
                    // fails.
                    token.waitForCompletion();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                // close runs even if the wait failed; if the client is still connected, close
                // throws and the error is only logged.
                try {
                    client.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }, "mqtt-close");
        // Marked as a daemon so a pending close never keeps the process alive.
        closer.setDaemon(true);
        closer.start();
        return token;
    }
}
