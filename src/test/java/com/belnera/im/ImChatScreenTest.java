package com.belnera.im;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.base.ChatActivity;
import com.belnera.im.model.engine.ChatEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The chat screen between the app's user (10002) and a peer (10001). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImChatScreenTest extends ImTestBase {

    /**
     * The intent names the peer as the chat target and gives the unit and both display names; the
     * peer's nickname is what the recall notice quotes later.
     */
    private ChatActivity openChatWithPeer() {
        Intent intent = new Intent(app(), ChatActivity.class)
                .putExtra("targetUserIdOrLianId", Long.parseLong(PEER))
                .putExtra("messagetype", "1")
                .putExtra("targetTitleName", "张明")
                .putExtra("conversationOrgId", 1001L)
                .putExtra("conversationOrgName", "市工商业联合会")
                .putExtra("fromUserName", "李华");
        // setup() runs the activity up to resumed. The method returns only once R.id.list can be
        // found, so list() does not hand a null to the helpers.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(com.belnera.im.R.id.list) != null, "the chat screen shows");
        return activity;
    }

    /**
     * Looked up again on every call, so conditions that poll it always see the current view.
     */
    private static ListView list(ChatActivity activity) {
        return (ListView) activity.findViewById(com.belnera.im.R.id.list);
    }

    /**
     * Text sent with commit_tv reaches the peer as contentType "1"; the peer's reply then shows in
     * the list, and the app sends a contentType "10" receipt that quotes the reply's messageId.
     */
    @Test
    public void textGoesBothWaysAndTheReadReceiptGoesBack() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();

        EditText input = (EditText) chat.findViewById(com.belnera.im.R.id.chat_et);
        input.setText("你好张明");
        chat.findViewById(com.belnera.im.R.id.commit_tv).performClick();
        waitUntil(() -> peerReceived("1") != null, "the peer receives the text");
        JSONObject sent = peerReceived("1");
        // contentBuffer is itself a JSON string, so it is parsed a second time to read text.
        assertEquals("你好张明", JSON.parseObject(sent.getString("contentBuffer")).getString("text"));
        assertEquals(ME, sent.getJSONObject("from").getString("userId"));
        // rowTexts inflates the rows, so this checks the text that is shown, not only the
        // adapter's data.
        assertTrue(rowTexts(list(chat)).contains("你好张明"));

        JSONObject reply = peerMessage("1", "1", text("收到"));
        peerSends(reply);
        waitUntil(() -> contents(list(chat)).contains("收到"), "the reply shows in the chat");
        // The receipt is awaited only after the reply shows, and it is found by its contentType
        // "10".
        waitUntil(() -> peerReceived("10") != null, "the read receipt comes back");
        assertTrue(peerReceived("10").getString("contentBuffer").contains(reply.getString("messageId")));
    }

    /**
     * A contentType "11" message whose content names the earlier messageId under msgId removes
     * that message's row and adds a notice quoting the peer's name.
     */
    @Test
    public void peerRecallRemovesTheMessage() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();
        JSONObject message = peerMessage("1", "1", text("发错了"));
        peerSends(message);
        waitUntil(() -> contents(list(chat)).contains("发错了"), "the message shows");

        // JSONObject(true) keeps insertion order, so the fields serialise in the order they are
        // put.
        JSONObject cancel = new JSONObject(true);
        cancel.put("msgId", message.getString("messageId"));
        cancel.put("fileId", "");
        cancel.put("contentType", "application/cancel");
        peerSends(peerMessage("11", "11", cancel));

        // contents polls only adapter data; rows are inflated once, for the final check.
        waitUntil(() -> !contents(list(chat)).contains("发错了"), "the recalled message leaves the chat");
        assertTrue(rowTexts(list(chat)).contains("\"张明\"撤回了一条消息"));
    }

    @Test
    public void stickerIsSentWithItsId() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();

        chat.findViewById(com.belnera.im.R.id.emoji_iv).performClick();
        // the sticker panel opens 160 ms after the keyboard is asked to close
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The decor view is measured and laid out at 1080x1920 so that the pager has laid out its
        // first page, which getChildAt(0) reads.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, chat.findViewById(com.belnera.im.R.id.emoji_ll).getVisibility());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) chat.findViewById(com.belnera.im.R.id.pager);
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        // Clicks item 0 of the first sticker page with a freshly built row; the eid and text
        // asserted below are that first sticker's.
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);

        // A sticker goes out as contentType "6", with its id under eid and its label under text.
        waitUntil(() -> peerReceived("6") != null, "the peer receives the sticker");
        JSONObject content = JSON.parseObject(peerReceived("6").getString("contentBuffer"));
        assertEquals("lotus_gif_001", content.getString("eid"));
        assertEquals("请指示", content.getString("text"));
    }

    @Test
    public void aBatchWithAnAlreadySeenIdOrAnotherConversationStillShowsItsNewMessages() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();
        JSONObject first = peerMessage("1", "1", text("第一条"));
        peerSends(first);
        waitUntil(() -> contents(list(chat)).contains("第一条"), "the first message shows");

        // messageType "2", with from.groupId and to set to unit 1001, puts this message in the
        // unit's group conversation, not in the open one-to-one chat.
        JSONObject group = peerMessage("2", "1", text("群里的话"));
        group.getJSONObject("from").put("groupId", "1001");
        group.put("to", "1001");
        JSONObject second = peerMessage("1", "1", text("第二条"));
        // one delivery holding the already received message, a group message and a new one
        com.alibaba.fastjson.JSONArray batch = new com.alibaba.fastjson.JSONArray();
        batch.add(first);
        batch.add(group);
        batch.add(second);
        // Published by hand because peerSends sends a single object; the topic has the same
        // messageType/contentType/to shape, here "1/1/10002", but the payload is a three-element
        // array.
        peer.publish("1/1/" + ME, new org.eclipse.paho.client.mqttv3.MqttMessage(batch.toJSONString().getBytes("UTF-8"))).waitForCompletion(5000);

        // Waiting for the third message shows the whole batch was handled. The counts then check
        // that the repeated first message appears only once and the group message stays out.
        waitUntil(() -> contents(list(chat)).contains("第二条"), "the new message of the batch shows");
        List<String> rows = rowTexts(list(chat));
        assertEquals(1, rows.stream().filter("第一条"::equals).count());
        assertFalse(rows.contains("群里的话"));
    }

    @Test
    public void messageSentOfflineIsDeliveredWhenTheAppConnects() throws Exception {
        connectPeer();
        peerSends(peerMessage("1", "1", text("你不在线时发的")));
        assertEquals(1, mqtt.pendingFor(ME).size());

        loginIm();
        // The screen opens only once the message is stored, so the check below covers what the
        // screen shows for a kept message, not a live delivery.
        waitUntil(() -> !com.belnera.im.model.dbmanager.MsgDataManager.getInstance(app()).getAllMsg().isEmpty(), "the kept message is received");
        ChatActivity chat = openChatWithPeer();

        waitUntil(() -> contents(list(chat)).contains("你不在线时发的"), "the kept message shows after connecting");
        // Delivery empties the pending queue for ME.
        assertTrue(mqtt.pendingFor(ME).isEmpty());
    }

    /**
     * Native graphics mode lets the app read the real PNG, whose width of 64 is asserted below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesGoBothWays() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();
        java.io.File photo = new java.io.File(app().getCacheDir(), "photo.png");
        // A black 64x48 PNG is written with ImageIO into the app's cache directory.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);

        // the album returns the chosen photo to the chat screen that asked for it, as Android hands it back
        org.robolectric.Shadows.shadowOf(chat).callOnActivityResult(11, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));

        waitUntil(() -> peerReceived("2") != null, "the peer receives the image");
        JSONObject image = JSON.parseObject(peerReceived("2").getString("contentBuffer"));
        assertEquals(64, image.getIntValue("width"));
        String stored = new String(new java.net.URL(standIn.server().url() + "/dfs/CheckFileExist?MD5=" + image.getString("id")).openStream().readAllBytes(), "UTF-8");
        assertTrue(stored, stored.contains("200"));
        // For an image row, the adapter's content buffer holds the image id.
        assertTrue(contents(list(chat)).contains(image.getString("id")));

        // the peer sends the same picture back
        JSONObject back = new JSONObject(true);
        back.put("contentType", "image/png");
        back.put("text", "");
        back.put("id", image.getString("id"));
        back.put("size", image.getString("size"));
        back.put("width", 64);
        back.put("height", 48);
        back.put("file", "");
        back.put("url", image.getString("url"));
        back.put("quality", "");
        back.put("thumbLevel", "");
        back.put("thumb", "");
        // contentType "2" with the same id, size and url sends the uploaded file back.
        peerSends(peerMessage("1", "2", back));
        // Two entries equal to the id mean the sent row and the received row both show.
        waitUntil(() -> contents(list(chat)).stream().filter(image.getString("id")::equals).count() == 2, "the received image shows");
    }
}
