/*
 * Creates the search history table in the caller-named database; each column matches a field of
 * HistorySearchBean. onUpgrade is empty, so a version bump keeps the existing table.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史表 history_search
 */
public class SearchDataHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "history_search";

    public SearchDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序就是管理类按下标读取的顺序
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "(_id integer primary key autoincrement,"
                + "userIdAndOrgId varchar,"
                + "keyId varchar,"
                + "content varchar,"
                + "type varchar,"
                + "time INTEGER,"
                + "ext varchar"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
