package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbedor.baseinfo.database.entity.RecentlyMsgEntity;

import java.util.ArrayList;

/**
 * 最近会话列表的存储（recentlynews表）。每次发送、接收会话时保存会话信息：
 * 先判断该组织下的群组或个人会话是否存在，不存在则插入，存在则更新内容、时间并累加未读消息条数。
 */
public class RecentlyMsgDataManager {

    //必须声明为volatile 否则可能取到值是null
    private static volatile RecentlyMsgDataManager instance;
    private static RecentlyMsgDataSqliterHelper dbHelper;
    private SQLiteDatabase db;
    private static final String DB_NAME = "recentlymsg.db";
    private static final int DB_VERSION = 1;

    public static RecentlyMsgDataManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (RecentlyMsgDataManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new RecentlyMsgDataManager(context);
                }
            }
        }
        return instance;
    }

    private RecentlyMsgDataManager(Context context) {
        dbHelper = new RecentlyMsgDataSqliterHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 批量保存会话，按列表顺序逐条处理
     *
     * @param orgId 当前组织id，会话没有组织id时使用它
     */
    public synchronized void saveMsgBatch(String orgId, ArrayList<RecentlyMsgEntity> list) {
        if (db == null || list == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (RecentlyMsgEntity entity : list) {
                if (entity != null) {
                    saveMsg(orgId, entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void saveMsg(String orgId, RecentlyMsgEntity entity) {
        String org = entity.getOrgid() == null || entity.getOrgid().isEmpty() ? (orgId == null ? "" : orgId) : entity.getOrgid();
        String touid = String.valueOf(entity.getTouid());
        String msgtype = entity.getMsgtype() == null ? "" : entity.getMsgtype();
        String[] args = new String[]{touid, msgtype, org};
        String where = RecentlyMsgEntity.TOUID + "=? AND " + RecentlyMsgEntity.MSGTYPE + "=? AND " + RecentlyMsgEntity.ORGID + "=?";

        int unread = 0;
        boolean exists = false;
        Cursor cursor = db.query(RecentlyMsgDataSqliterHelper.TB_NAME, new String[]{RecentlyMsgEntity.UNREADMSGCOUNT},
                where, args, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                exists = true;
                unread = parseInt(cursor.getString(0));
            }
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put(RecentlyMsgEntity.TONAME, entity.getToname());
        values.put(RecentlyMsgEntity.PORTRAIT, entity.getPortrait());
        values.put(RecentlyMsgEntity.CONTENT, entity.getContent());
        values.put(RecentlyMsgEntity.TIME, String.valueOf(entity.getTime()));
        values.put(RecentlyMsgEntity.CONTENTTYPE, entity.getContenttype());
        values.put(RecentlyMsgEntity.SECYMSGTYPE, String.valueOf(entity.getSecyMsgType()));
        values.put(RecentlyMsgEntity.ORGNAME, entity.getOrgname());
        values.put(RecentlyMsgEntity.DIRECTION, entity.getDirection());
        values.put(RecentlyMsgEntity.EXTJSON, entity.getExtjson());
        // 接收的会话累加未读条数，发送的会话不改变未读条数
        values.put(RecentlyMsgEntity.UNREADMSGCOUNT, String.valueOf(unread + entity.getUnreadmsgcount()));
        if (exists) {
            db.update(RecentlyMsgDataSqliterHelper.TB_NAME, values, where, args);
        } else {
            values.put(RecentlyMsgEntity.TOUID, touid);
            values.put(RecentlyMsgEntity.MSGTYPE, msgtype);
            values.put(RecentlyMsgEntity.ORGID, org);
            values.put(RecentlyMsgEntity.ISTOP, entity.isIstop());
            values.put(RecentlyMsgEntity.TOPTIME, String.valueOf(entity.getToptime()));
            db.insert(RecentlyMsgDataSqliterHelper.TB_NAME, RecentlyMsgEntity.ID, values);
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 关闭数据库并释放单例引用，下次获取时重新创建（退出登录时调用）
     */
    public void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
        instance = null;
        dbHelper = null;
    }
}
