/*
 * Creates the on-device SQLite schema for chat messages the first time the database file is
 * opened. SQLiteOpenHelper calls onCreate once for a new file, and it builds a full message table
 * and a second table with the same columns for the latest message. Every column except the
 * autoincrement _id is varchar, and only the full table gets indexes.
 */
package com.belnera.im.model.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgDataSqliterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "news"; //聊天数据库
    public static final String LAST_TB_NAME = "last_news"; //最后一条消息存储 为了方便查询时时性能高
    /**
     * Name, factory and version go straight to SQLiteOpenHelper. The version decides whether
     * onUpgrade runs on a later open.
     */
    public MsgDataSqliterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_msg_new = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "(" +
                "_id integer primary key autoincrement," +
                "conversationid varchar," +
                "messageid varchar," + //前面m用於查詢數據時，去重，后面计算為sqlit的rowid唯一性，没有统计未读，请统计Conversationid为一类的
                "contenttype varchar," +
                "contentbuffer varchar,"+
                "sendtime varchar,"+
                "issender varchar,"+
                "messageofunRead varchar,"+//信箱提醒消息，
                "sendMessagejson varchar,"+//發送失敗的消息，heartData
                "sendmessagestart varchar,"+//發送消息時的狀態0x00 發送中 0x01 失敗   0x02 成功 0x03 未讀 0x04已讀
                "nickname varchar,"+//发送人昵称
                "toname varchar,"+//接收人昵称
                "urlpath varchar,"+
                "path varchar,"+
                "report varchar,"+//是否举报过
                "ext1 varchar"+//预留，方便保存一些特定的数据
                ")";
        // The table must exist before the two index statements below can refer to it.
        db.execSQL(sql_msg_new);
        // This index has no IF NOT EXISTS. It is only safe because onCreate runs just once, for a
        // file with no schema.
        String sql_index_conversationid = "CREATE INDEX IX_ConversationId ON " + TB_NAME + " (conversationid ASC)";
        db.execSQL(sql_index_conversationid);
        // With a unique messageid, a plain insert of a second row with the same messageid fails
        // with a constraint error. SQLite still allows several rows whose messageid is NULL.
        String sql_index_Messageid = "CREATE UNIQUE INDEX IX_MessageId ON " + TB_NAME + " (messageid ASC)";
        db.execSQL(sql_index_Messageid);

        // This table has no index, so a lookup by conversationid scans every row.
        String sql_msg = "CREATE TABLE IF NOT EXISTS " + LAST_TB_NAME + "(" +
                "_id integer primary key autoincrement," +
                "conversationid varchar," +
                "messageid varchar," + //前面m用於查詢數據時，去重，后面计算為sqlit的rowid唯一性，没有统计未读，请统计Conversationid为一类的
                "contenttype varchar," +
                "contentbuffer varchar,"+
                "sendtime varchar,"+
                "issender varchar,"+
                "messageofunRead varchar,"+//信箱提醒消息，
                "sendMessagejson varchar,"+//發送失敗的消息，heartData
                "sendmessagestart varchar,"+//發送消息時的狀態0x00 發送中 0x01 失敗   0x02 成功 0x03 未讀 0x04已讀
                "nickname varchar,"+//发送人昵称
                "toname varchar,"+//接收人昵称
                "urlpath varchar,"+
                "path varchar,"+
                "report varchar,"+//是否举报过
                "ext1 varchar"+//预留，方便保存一些特定的数据
                ")";
        db.execSQL(sql_msg);
    }

    /**
     * Does nothing when the constructor's version rises, so an existing database keeps the schema
     * it was created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
