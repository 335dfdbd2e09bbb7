/*
 * Checks what the app keeps outside the chat screen: rows of recentlymsg.db, read with recentRows,
 * plus the notifications and stored rows that messageType "99" commands produce. Each test logs
 * in, connects the peer, has the peer send, then polls.
 */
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

/** Recent conversations kept in sync, and command messages and notifications. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImRecentAndCommandTest extends ImTestBase {

    @Test
    public void receivedMessageShowsInTheRecentConversations() throws Exception {
        loginIm();
        connectPeer();

        peerSends(peerMessage("1", "1", text("周五开会")));
        waitUntil(() -> !recentRows().isEmpty(), "the conversation is saved");
        // "|" is a regex metacharacter, so it is escaped. The fields come out as touid, content,
        // unreadmsgcount and direction, and direction "0" is asserted for a received message.
        String[] first = recentRows().get(0).split("\\|");
        assertEquals(1, recentRows().size());
        assertEquals(PEER + "|周五开会", first[0] + "|" + first[1]);
        assertEquals("0", first[3]);

        // A second message from the same peer updates the one existing row: content changes and
        // the unread count rises by one, for example from 1 to 2.
        peerSends(peerMessage("1", "1", text("别迟到")));
        waitUntil(() -> recentRows().toString().contains("别迟到"), "the conversation is updated");
        String[] second = recentRows().get(0).split("\\|");
        assertEquals(1, recentRows().size());
        assertEquals(Integer.parseInt(first[2]) + 1, Integer.parseInt(second[2]));
    }

    @Test
    public void meetingCommandRaisesANotification() throws Exception {
        loginIm();
        connectPeer();
        JSONObject buffer = new JSONObject();
        buffer.put("meetingId", "m1");
        // the app is in the background
        android.app.ActivityManager am = (android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningAppProcessInfo process =
                new android.app.ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        // Reporting the app's own process as IMPORTANCE_CACHED makes the shadow ActivityManager
        // present the app as in the background before the command arrives.
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(am).setProcesses(java.util.Collections.singletonList(process));

        // messageType "99" with contentType "35500" and a meetingId in the buffer.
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

        // contentType "40000" carries the tip.
        peerSends(peerMessage("99", "40000", tip));

        waitUntil(() -> recentRows().toString().contains("李华加入了全员室"), "the tip reaches the recent conversations");
        List<MsgBean> rows = com.belnera.im.model.dbmanager.MsgDataManager.getInstance(app()).getAllMsg();
        // The stored row's conversation id joins lianId and type: "1001" + "_" + "2" gives
        // "1001_2".
        assertTrue(rows.stream().anyMatch(m -> "1001_2".equals(m.getConversationid()) && "李华加入了全员室".equals(m.getContentbuffer())));
    }
}
