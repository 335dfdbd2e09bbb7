/*
 * Creates the organization table in the caller-named database: an autoincrement key, REAL
 * coordinates and text ids and names. onUpgrade is empty, so a version bump keeps the existing
 * schema.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 组织信息表 orginfo
 */
public class OrgInfoSqliterHelper extends SQLiteOpenHelper {

    public static final String TB_NAME = "orginfo";

    public OrgInfoSqliterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序就是管理类按下标读取的顺序
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "(_id integer primary key autoincrement,"
                + "latitude REAL,"
                + "longitude REAL,"
                + "orgId varchar,"
                + "orgLevel varchar,"
                + "orgName varchar,"
                + "orgType varchar,"
                + "parentOrgId varchar,"
                + "ext varchar"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
