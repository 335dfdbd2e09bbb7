/*
 * Checks the baseinfo persistence layers under Robolectric. AppSpUtils preferences are read back
 * through a new ApplicationConfigInfo and AppTokenManager. The recent-conversation table written
 * by RecentlyMsgDataManager is read raw from its SQLite file. SearchDataManager keeps history per
 * key, and NativeDataManager answers area, country and organisation lookups. Every manager comes
 * from getInstance(app), and the conversation test closes the database between its two batches.
 */
package com.dalbedor.baseinfo;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnera.component.appmanager.AppTokenManager;
import com.dalbedor.baseinfo.appinfo.ApplicationConfigInfo;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.dalbedor.baseinfo.database.RecentlyMsgDataManager;
import com.dalbedor.baseinfo.database.SearchDataManager;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.dalbedor.baseinfo.database.entity.LzUserInfoEntity;
import com.dalbedor.baseinfo.database.entity.RecentlyMsgEntity;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local stores of baseinfo: preferences session, recent conversations, search history, bundled area data. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoStoresTest {

    /**
     * The Robolectric application context that each manager is built from. Its database path
     * locates recentlymsg.db.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionSavedByAppSpUtilsIsRestoredAndClearedByNull() {
        UserInfoBean.TokenBean token = new UserInfoBean.TokenBean();
        token.setAccessToken("access-1");
        token.setRefreshToken("refresh-1");
        // Expiry is one hour ahead in epoch milliseconds, so isTokenExpire reports false below.
        token.setExpire(System.currentTimeMillis() + 3600_000L);
        LzUserInfoEntity user = new LzUserInfoEntity();
        user.setUserId("10002");
        user.setMobileNo("13800000002");
        FirmBean firm = new FirmBean();
        firm.orgId = "1001";
        firm.orgName = "市工商业联合会";
        AppSpUtils.setToken(token);
        AppSpUtils.setUserInfo(user);
        AppSpUtils.saveFirmInfo(firm);

        // a new config (as after a restart) reads everything back and hands the token on
        ApplicationConfigInfo restored = new ApplicationConfigInfo();
        assertEquals("10002", restored.getUserId());
        assertEquals("1001", restored.getFirmId());
        assertEquals("13800000002", restored.getUserInfo().getMobileNo());
        // The refresh token showing up in AppTokenManager shows that building an
        // ApplicationConfigInfo hands the stored token on to it.
        assertEquals("refresh-1", AppTokenManager.getInstance().getRefreshToken());
        assertFalse(AppTokenManager.getInstance().isTokenExpire());

        // Saving null clears each value: the getters then return null and the firm id falls back
        // to "-1".
        AppSpUtils.setToken(null);
        AppSpUtils.setUserInfo(null);
        AppSpUtils.saveFirmInfo(null);
        assertNull(AppSpUtils.getToken());
        assertNull(AppSpUtils.getUserInfo());
        assertEquals("-1", new ApplicationConfigInfo().getFirmId());

        // notification switches start on and keep what the user chose
        assertTrue(AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SOUND));
        // Overrides the default true, so the next read must see false.
        AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_SOUND, false);
        assertFalse(AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SOUND));
    }

    @Test
    public void recentConversationsAreKeptOncePerPeerAndCountUnread() {
        RecentlyMsgDataManager manager = RecentlyMsgDataManager.getInstance(app);
        // The first batch for org 1001 holds peer 3001 with one unread message and peer 10003 with
        // none.
        manager.saveMsgBatch("1001", new ArrayList<>(Arrays.asList(
                msg(3001L, "2", "第一条", 1), msg(10003L, "1", "你好", 0))));
        // The second batch is written after closeDB, so the merge is checked after the database
        // has been closed once.
        manager.closeDB();
        // Peer 3001 comes again with one unread message. The expected row keeps a single entry for
        // it, takes the newer content and adds the counts, 1 + 1 = 2.
        RecentlyMsgDataManager.getInstance(app).saveMsgBatch("1001",
                new ArrayList<>(Arrays.asList(msg(3001L, "2", "第二条", 1))));
        RecentlyMsgDataManager.getInstance(app).closeDB();

        // Opening the file read-only through SQLiteDatabase checks what was stored without going
        // through the manager's own query code.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("recentlymsg.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The expected order puts 10003 before 3001, which is the text ordering of touid rather
        // than the numeric one.
        Cursor c = db.query("recentlynews", new String[]{"touid", "content", "unreadmsgcount", "orgid"},
                null, null, null, null, "touid");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        }
        c.close();
        db.close();
        // Each row reads touid|content|unread|orgid. The orgid comes from saveMsgBatch's first
        // argument, since msg() never sets it on the entity.
        assertEquals(Arrays.asList("10003|你好|0|1001", "3001|第二条|2|1001"), rows);
    }

    @Test
    public void searchHistoryIsPerUserAndOrgNewestFirstWithoutDuplicates() {
        SearchDataManager manager = SearchDataManager.getInstance(app);
        // Four saves under two keys. The third repeats the first content under the same key with
        // time 300, and the fourth uses another org key that must stay separate.
        manager.saveOrUpdateRecord(history("10002_1001", "张三", 100L));
        manager.saveOrUpdateRecord(history("10002_1001", "李四", 200L));
        manager.saveOrUpdateRecord(history("10002_1001", "张三", 300L));
        manager.saveOrUpdateRecord(history("10002_1002", "王五", 400L));

        // Only rows for this key come back, newest first. The repeated content is kept once, with
        // time 300, ahead of the entry at 200.
        List<HistorySearchBean> list = manager.getData("10002_1001");
        assertEquals(2, list.size());
        assertEquals("张三", list.get(0).getContent());
        assertEquals(300L, list.get(0).getTime());
        assertEquals("李四", list.get(1).getContent());
        // The key id is the one history() built, "k-" plus the content.
        assertEquals("k-李四", list.get(1).getKeyId());

        // deleteCurOrgRecord returns the number of rows removed, 2 here, and leaves the other
        // key's single row in place.
        assertEquals(2, manager.deleteCurOrgRecord("10002_1001"));
        assertTrue(manager.getData("10002_1001").isEmpty());
        assertEquals(1, manager.getData("10002_1002").size());
        manager.closeDB();
    }

    @Test
    public void bundledAreaCountryAndOrgDataAreCopiedAndRead() {
        NativeDataManager manager = NativeDataManager.getInstance(app);
        // getAreaString joins province, city and district with a space after each. With the
        // unknown first code "999999", getArea still answers from "330100", giving that code's
        // province and city.
        assertEquals("浙江省 杭州市 西湖区 ", manager.getAreaString("330106"));
        assertEquals("浙江省 杭州市 ", manager.getArea("999999", "330100"));
        assertEquals("中国", manager.getCountryData("156").getcName());
        assertEquals("市工商业联合会", manager.getOrgName("1001"));
        // The "p" list holds the province name and the "a" list holds the district name.
        assertTrue(manager.getAllAreaData().get("p").contains("浙江省"));
        assertTrue(manager.getAllAreaData().get("a").contains("西湖区"));
    }

    /**
     * Sets only peer, type, content, unread count and the current time on the entity; the org id
     * is left unset.
     */
    private static RecentlyMsgEntity msg(long touid, String msgType, String content, int unread) {
        RecentlyMsgEntity e = new RecentlyMsgEntity();
        e.setTouid(touid);
        e.setMsgtype(msgType);
        e.setContent(content);
        e.setUnreadmsgcount(unread);
        e.setTime(System.currentTimeMillis());
        return e;
    }

    /**
     * The key id is derived from the content, so repeated content gives the same key id. Type and
     * ext are fixed.
     */
    private static HistorySearchBean history(String key, String content, long time) {
        HistorySearchBean bean = new HistorySearchBean();
        bean.setUserIdAndOrgId(key);
        bean.setKeyId("k-" + content);
        bean.setContent(content);
        bean.setType("1");
        bean.setTime(time);
        bean.setExt("");
        return bean;
    }
}
