/*
 * Creates the version table in the caller-named database, with text columns for organization,
 * member type and type, plus an INTEGER version number. onUpgrade is empty, so a version bump
 * changes nothing.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 版本表 version
 */
public class VersionSqliterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "version";

    public VersionSqliterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序就是管理类按下标读取的顺序
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "(_id integer primary key autoincrement,"
                + "orgId varchar,"
                + "memberType varchar,"
                + "type varchar,"
                + "version INTEGER,"
                + "ext varchar"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
