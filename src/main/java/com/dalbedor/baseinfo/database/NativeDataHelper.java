/*
 * Declares the three tables of the local lz_native database: area, country and ngo, each created
 * only if missing. The file name and version come from the caller. onUpgrade is empty, so a
 * version change leaves existing tables untouched.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * lz_native.db：预置在assets中，由DbUtils复制到数据库目录后打开。
 * 表已随文件提供，这里只在复制失败时建出同样的空表，使查询不至于出错。
 */
public class NativeDataHelper extends SQLiteOpenHelper {

    public NativeDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 列的顺序就是NativeDataManager按下标读取的顺序
        db.execSQL("CREATE TABLE IF NOT EXISTS lz_native_area(id varchar primary key,"
                + "fullName varchar,"
                + "shortName varchar,"
                + "parentId varchar,"
                + "level varchar,"
                + "longitude varchar,"
                + "latitude varchar"
                + ")");
        // In this table latitude and longitude are REAL and offsetTime is INT, while
        // lz_native_area stores its coordinates as varchar.
        db.execSQL("CREATE TABLE IF NOT EXISTS lz_native_country(fullEnglishName varchar,"
                + "eName varchar,"
                + "fulChineseName varchar,"
                + "cName varchar,"
                + "twoCode varchar,"
                + "threeCode varchar,"
                + "numCode varchar,"
                + "phoneCode varchar,"
                + "offsetTime INT,"
                + "latitude REAL,"
                + "longitude REAL"
                + ")");
        // Five varchar columns and no key.
        db.execSQL("CREATE TABLE IF NOT EXISTS lz_native_ngo(associationId varchar,"
                + "pId varchar,"
                + "gslName varchar,"
                + "gslShortName varchar,"
                + "regionId varchar"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
