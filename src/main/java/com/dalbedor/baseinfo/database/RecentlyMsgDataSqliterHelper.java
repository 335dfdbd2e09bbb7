/*
 * Creates two tables for recent message entries, recentlynews and currecentlynews, with identical
 * columns, when the database file is first made. Every field is stored as varchar text, including
 * the unread count and the times, so readers must parse numbers themselves.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentlyMsgDataSqliterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "recentlynews";

    public static final String CUR_TB_NAME = "currecentlynews";

    /**
     * The file name and version come from the caller, so this helper can back differently named
     * database files.
     */
    public RecentlyMsgDataSqliterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run against a file that already holds the table without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "(_id integer primary key autoincrement,"
                + "touid varchar,"
                + "toname varchar,"
                + "portrait varchar,"
                + "content varchar,"
                + "time varchar,"
                + "contenttype varchar,"
                + "msgtype varchar,"
                + "secyMsgType varchar,"
                + "orgid varchar,"
                + "orgname varchar,"
                + "direction varchar,"
                + "unreadmsgcount varchar,"//消息未读条数
                + "istop varchar,"//是否置顶
                + "toptime varchar,"//置顶的时间
                + "extjson varchar "
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CUR_TB_NAME + "(_id integer primary key autoincrement,"
                + "touid varchar,"
                + "toname varchar,"
                + "portrait varchar,"
                + "content varchar,"
                + "time varchar,"
                + "contenttype varchar,"
                + "msgtype varchar,"
                + "secyMsgType varchar,"
                + "orgid varchar,"
                + "orgname varchar,"
                + "direction varchar,"
                + "unreadmsgcount varchar,"//消息未读条数
                + "istop varchar,"//是否置顶
                + "toptime varchar,"//置顶的时间
                + "extjson varchar "
                + ")");
    }

    /**
     * Raising the version keeps existing tables and rows as they are, so schema changes only reach
     * newly created files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
