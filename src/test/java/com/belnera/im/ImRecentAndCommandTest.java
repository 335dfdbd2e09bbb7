package com.belnera.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.ChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41 (recent conversations kept in sync) and J42 (command messages and notifications). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImRecentAndCommandTest extends ImTestBase {

    @Test
    public void receivedMessageShowsInTheRecentConversations() throws Exception {
        loginIm();
        connectPeer();

        peerSends(peerMessage("1", "1", text("周五开会")));
        waitUntil(() -> !recentRows().isEmpty(), "the conversation is saved");
        assertEquals("[" + PEER + "|周五开会|1|0]", recentRows().toString());

        peerSends(peerMessage("1", "1", text("别迟到")));
        waitUntil(() -> recentRows().toString().contains("别迟到"), "the conversation is updated");
        assertEquals("[" + PEER + "|别迟到|2|0]", recentRows().toString());
    }

    @Test
    public void meetingCommandRaisesANotification() throws Exception {
        loginIm();
        connectPeer();
        JSONObject buffer = new JSONObject();
        buffer.put("meetingId", "m1");

        peerSends(peerMessage("99", "35500", buffer));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty(), "a notification is posted");
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您收到一条会议报名确认消息", Shadows.shadowOf(notification).getContentText().toString());
    }

    @Test
    public void groupTipCommandBecomesARowOfTheGroupRoom() throws Exception {
        loginIm();
        connectPeer();
        JSONObject tip = new JSONObject(true);
        tip.put("type", "2");
        tip.put("lianId", "1001");
        tip.put("lianName", "市工商业联合会");
        tip.put("tips", "李华加入了全员室");

        peerSends(peerMessage("99", "40000", tip));

        waitUntil(() -> recentRows().toString().contains("李华加入了全员室"), "the tip reaches the recent conversations");
        List<MsgBean> rows = com.belnera.im.model.dbmanager.MsgDataManager.getInstance(app()).getAllMsg();
        assertTrue(rows.stream().anyMatch(m -> "1001_2".equals(m.getConversationid()) && "李华加入了全员室".equals(m.getContentbuffer())));
    }
}
