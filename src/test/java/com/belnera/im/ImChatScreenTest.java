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
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J40: the chat screen between the app's user (10002) and a peer (10001). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImChatScreenTest extends ImTestBase {

    private ChatActivity openChatWithPeer() {
        Intent intent = new Intent(app(), ChatActivity.class)
                .putExtra("targetUserIdOrLianId", Long.parseLong(PEER))
                .putExtra("messagetype", "1")
                .putExtra("targetTitleName", "张明")
                .putExtra("conversationOrgId", 1001L)
                .putExtra("conversationOrgName", "市工商业联合会")
                .putExtra("fromUserName", "李华");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(com.belnera.im.R.id.list) != null, "the chat screen shows");
        return activity;
    }

    private static ListView list(ChatActivity activity) {
        return (ListView) activity.findViewById(com.belnera.im.R.id.list);
    }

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
        assertEquals("你好张明", JSON.parseObject(sent.getString("contentBuffer")).getString("text"));
        assertEquals(ME, sent.getJSONObject("from").getString("userId"));
        assertTrue(rowTexts(list(chat)).contains("你好张明"));

        JSONObject reply = peerMessage("1", "1", text("收到"));
        peerSends(reply);
        waitUntil(() -> rowTexts(list(chat)).contains("收到"), "the reply shows in the chat");
        waitUntil(() -> peerReceived("10") != null, "the read receipt comes back");
        assertTrue(peerReceived("10").getString("contentBuffer").contains(reply.getString("messageId")));
    }

    @Test
    public void peerRecallRemovesTheMessage() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();
        JSONObject message = peerMessage("1", "1", text("发错了"));
        peerSends(message);
        waitUntil(() -> rowTexts(list(chat)).contains("发错了"), "the message shows");

        JSONObject cancel = new JSONObject(true);
        cancel.put("msgId", message.getString("messageId"));
        cancel.put("fileId", "");
        cancel.put("contentType", "application/cancel");
        peerSends(peerMessage("11", "11", cancel));

        waitUntil(() -> !rowTexts(list(chat)).contains("发错了"), "the recalled message leaves the chat");
        assertTrue(rowTexts(list(chat)).contains("\"张明\"撤回了一条消息"));
    }

    @Test
    public void stickerIsSentWithItsId() throws Exception {
        loginIm();
        connectPeer();
        ChatActivity chat = openChatWithPeer();

        chat.findViewById(com.belnera.im.R.id.emoji_iv).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) chat.findViewById(com.belnera.im.R.id.pager);
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);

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
        waitUntil(() -> rowTexts(list(chat)).contains("第一条"), "the first message shows");

        JSONObject group = peerMessage("2", "1", text("群里的话"));
        group.getJSONObject("from").put("groupId", "1001");
        group.put("to", "1001");
        JSONObject second = peerMessage("1", "1", text("第二条"));
        // one delivery holding the already received message, a group message and a new one
        com.alibaba.fastjson.JSONArray batch = new com.alibaba.fastjson.JSONArray();
        batch.add(first);
        batch.add(group);
        batch.add(second);
        peer.publish("1/1/" + ME, new org.eclipse.paho.client.mqttv3.MqttMessage(batch.toJSONString().getBytes("UTF-8"))).waitForCompletion(5000);

        waitUntil(() -> rowTexts(list(chat)).contains("第二条"), "the new message of the batch shows");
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
        ChatActivity chat = openChatWithPeer();

        waitUntil(() -> rowTexts(list(chat)).contains("你不在线时发的"), "the kept message shows after connecting");
        assertTrue(mqtt.pendingFor(ME).isEmpty());
    }
}
