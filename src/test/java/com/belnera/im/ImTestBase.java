package com.belnera.im;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.base.OnRequestUtils;
import com.belnera.dalbedor.gsl.msg.utils.ChatManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.ChatEngine;
import com.dalbedor.baseinfo.database.RecentlyMsgDataManager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.mqtt.MqttStandin;

import static org.junit.Assert.fail;

/**
 * The app signed in as user 10002 (李华, unit 1001) against the backend and MQTT stand-ins, and a second device of
 * user 10001 (张明) talking to the MQTT stand-in with Paho directly (it sends what the app's HandlerData sends).
 */
public abstract class ImTestBase {
    static final String ME = "10002";
    static final String PEER = "10001";

    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Tests that restart the broker reassign this field; stopStandIns stops whichever broker it
     * holds.
     */
    MqttStandin mqtt;
    /**
     * Null until connectPeer runs, which stopStandIns checks before disconnecting.
     */
    MqttAsyncClient peer;
    /** Payloads (JSON arrays) the peer device received. */
    final List<JSONObject> peerInbox = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        mqtt = MqttStandin.start(0, standIn.server().store);
        standIn.server().setImServer(mqtt.uri());
        // Every test's application runs INIT_IM in the one JVM: keep only this application's chat callbacks.
        for (Field field : ChatCallbackManager.class.getDeclaredFields()) {
            // Every List-typed field of the ChatCallbackManager singleton is emptied, whatever its
            // name; fields of other types are left alone.
            if (List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((List<?>) field.get(ChatCallbackManager.getInstance())).clear();
            }
        }
        RecentlyMsgDataManager.getInstance(app()).closeDB();
        ChatManager.handlerIM(app(), null, null, true, true, ChatManager.INIT_IM);
        // Signs in with this phone number and unit 1001; the token-refresh test reads the access
        // token this leaves.
        standIn.signIn("13800000002", "1001");
        // what the app's first request does: fetch the system config (it names the chat server)
        OnRequestUtils.getInstance().onSystemConfig(null, false);
        // Runs the main-looper work queued by the config request before the test body starts.
        StandInRule.idle();
    }

    @After
    public void stopStandIns() throws Exception {
        // The app logs out before the broker stops; the peer gets at most 2 s to disconnect.
        ChatEngine.logout();
        StandInRule.idle();
        if (peer != null && peer.isConnected()) {
            peer.disconnect().waitForCompletion(2000);
        }
        mqtt.stop();
        RecentlyMsgDataManager.getInstance(app()).closeDB();
        MsgDataManager.Close();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the app in to the chat server as the main screen does after sign-in. */
    void loginIm() {
        // The wait requires both sides: the broker sees ME online, and the app's static client
        // exists and reports connected.
        ChatManager.handlerIM(app(), ME, null, true, true, ChatManager.LOGIN_IM);
        waitUntil(() -> mqtt.isOnline(ME) && ChatEngine.mqttAndroidClient != null && ChatEngine.mqttAndroidClient.isConnected(), "the app connects to the chat server");
    }

    void connectPeer() throws Exception {
        // A random client id keeps each test's peer distinct on the broker.
        peer = new MqttAsyncClient(mqtt.uri(), "peer-" + UUID.randomUUID(), new MemoryPersistence());
        peer.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Payloads are JSON arrays, and each element is stored on its own, so a batch of
                // three gives three entries. This runs on a Paho thread, which is why the inbox is
                // a CopyOnWriteArrayList read by the polling test thread.
                JSONArray batch = JSON.parseArray(new String(message.getPayload(), StandardCharsets.UTF_8));
                for (int i = 0; i < batch.size(); i++) {
                    peerInbox.add(batch.getJSONObject(i));
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(PEER);
        options.setPassword(standIn.server().store.issueToken(PEER).getString("accessToken").toCharArray());
        peer.connect(options).waitForCompletion(5000);
    }

    /** A message from the peer to the app, shaped as the app's HandlerData.publishdateToJson shapes it. */
    static JSONObject peerMessage(String messageType, String contentType, JSONObject content) {
        JSONObject from = new JSONObject(true);
        from.put("userId", PEER);
        from.put("nickName", "张明");
        from.put("orgId", "1001");
        from.put("orgName", "市工商业联合会");
        from.put("portrait", "");
        // The batch test replaces this "-1" with a unit id to make a group message.
        from.put("groupId", "-1");
        from.put("groupName", "");
        from.put("groupType", "1");
        JSONObject message = new JSONObject(true);
        message.put("from", from);
        message.put("to", ME);
        message.put("messageType", messageType);
        message.put("contentType", contentType);
        message.put("sendTime", String.valueOf(System.currentTimeMillis()));
        // A random messageId keeps two messages with the same text distinct, which recalls and
        // receipts rely on.
        message.put("messageId", UUID.randomUUID().toString());
        // The content is embedded as a string, so receivers parse contentBuffer a second time.
        message.put("contentBuffer", content.toJSONString());
        return message;
    }

    static JSONObject text(String text) {
        JSONObject content = new JSONObject(true);
        content.put("contentType", "text/plain");
        content.put("text", text);
        return content;
    }

    void peerSends(JSONObject message) throws Exception {
        // The topic is messageType/contentType/to, so text to the app is "1/1/10002".
        String topic = message.getString("messageType") + "/" + message.getString("contentType") + "/" + message.getString("to");
        peer.publish(topic, new MqttMessage(message.toJSONString().getBytes(StandardCharsets.UTF_8))).waitForCompletion(5000);
    }

    /**
     * Returns the first match in arrival order, or null; nothing is removed, so repeated calls
     * return the same message.
     */
    JSONObject peerReceived(String contentType) {
        for (JSONObject message : peerInbox) {
            if (contentType.equals(message.getString("contentType"))) {
                return message;
            }
        }
        return null;
    }

    /** Runs the main looper (and real time for the MQTT threads) until the condition holds, at most 10 s. */
    static void waitUntil(BooleanSupplier condition, String what) {
        // The 10 s deadline is wall-clock time. Each pass idles the paused main looper, tests the
        // condition, then sleeps 50 ms for the MQTT threads; an interrupt restores the flag and
        // returns without failing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting until " + what);
    }

    /** The contents of the messages a chat list holds (cheap to poll; rowTexts inflates the rows). */
    static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Adapter items that are not MsgBean, such as headers, are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof com.belnera.im.model.entity.MsgBean) {
                out.add(((com.belnera.im.model.entity.MsgBean) item).getContentbuffer());
            }
        }
        return out;
    }

    /** The texts of the rows a chat list shows. */
    static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            collect(adapter.getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Depth-first walk. A view that is not visible is skipped together with its children, and
        // empty TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The app's recent-conversation rows (recentlynews) as "touid|content|unreadmsgcount|direction". */
    static List<String> recentRows() {
        List<String> rows = new ArrayList<>();
        // Returns no rows before the app has created the database; opening a missing file
        // read-only would fail.
        if (!app().getDatabasePath("recentlymsg.db").exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("recentlymsg.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The try closes the cursor and finally closes the database. A null column appears as
        // "null" in the joined string.
        try (Cursor c = db.rawQuery("select touid, content, unreadmsgcount, direction from recentlynews", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
