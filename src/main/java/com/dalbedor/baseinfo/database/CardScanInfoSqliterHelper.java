/*
 * Creates the card scan record table in whatever database file the caller names: an autoincrement
 * key followed by nine columns. onUpgrade is empty, so a higher version number leaves the existing
 * table and data as they are.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 名片扫描记录表 cardscaninfo
 */
public class CardScanInfoSqliterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "cardscaninfo";

    public CardScanInfoSqliterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序就是管理类按下标读取的顺序
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "(_id integer primary key autoincrement,"
                + "bizId varchar,"
                + "orgId INTEGER,"
                + "userId INTEGER,"
                + "sourceType INTEGER,"
                + "imgage varchar,"
                + "device varchar,"
                + "scanTime varchar,"
                + "ext varchar,"
                + "path varchar"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
