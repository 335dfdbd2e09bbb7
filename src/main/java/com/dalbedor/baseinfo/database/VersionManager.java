/*
 * Records version numbers in table version of version.db as two kinds of rows. Type "1" holds one
 * org info version for the whole database, and type "0" holds a version for each org id and member
 * type pair. saveData removes the matching old row through delData before inserting the new one.
 * Both getters read the version back as a long, using -1 for no row, no database or an error.
 */
package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbedor.baseinfo.database.entity.VersionBean;
import com.belnera.component.logger.LogUtils;

public class VersionManager {

    //必须声明为volatile 否则可能取到值是null
    private static volatile VersionManager instance;
    //数据库帮助类，可在数据库升级时维护数据
    private static VersionSqliterHelper dbHelper;
    //操作数据库类
    private SQLiteDatabase db;
    //数据库名称
    private static String DB_NAME = "version.db";
    //数据库版本
    private static int DB_VERSION = 1;

    public static VersionManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (VersionManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new VersionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法在内部完成数据库获取操作
     */
    private VersionManager(Context context) {
        dbHelper = new VersionSqliterHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * Example: saving type "0" for org A and member type M removes only the earlier type 0 row for
     * A and M before the insert.
     */
    public void saveData(VersionBean bean) {
        if (db == null) {
            return;
        }
        try {
            delData(bean);
            ContentValues values = new ContentValues();
            values.put("orgId", bean.orgId);
            values.put("memberType", bean.memberType);
            values.put("type", bean.type);
            values.put("version", bean.version);
            values.put("ext", bean.ext);

            db.insert("version", "_id", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void  delData(VersionBean bean) {
        if (db == null) {
            return;
        }
        // Saving type "1" wipes every earlier type 1 row. Any other type deletes the type "0" rows
        // for the bean's member type and org id. A null type throws here, and saveData catches it
        // and skips the insert.
        if(bean.type.equals("1")){
            db.delete("version", "type =? ", new String[]{"1"});
        }else{
            db.delete("version", "type =? AND memberType =? AND orgId =? ", new String[]{"0",bean.memberType,bean.orgId});
        }
    }



    public long  getTempVersion(final String orgId,final String memberType) {
        if (db == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("version", null, "orgId =? AND memberType =? AND type =? ", new String[]{orgId,memberType,"0"}, null, null, null);
            if (!cursor.moveToFirst()){
                return -1;
            }
            // Column 4 is read as the version, so the table must keep version at that position.
            // The finally block closes the cursor on every return.
            return cursor.getLong(4);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public long  getOrgInfoVersion(final String orgId) {
        if (db == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            // The filter is type "1" only, matching the single row that saveData keeps for that
            // type.
            cursor = db.query("version", null, "type =? ", new String[]{"1"}, null, null, null);
            LogUtils.myI("versionManager","11111111111111111");
            if (!cursor.moveToFirst()){
                LogUtils.myI("versionManager","222222222222222");
                return -1;
            }
            LogUtils.myI("versionManager","3333333333333333333");
            return cursor.getLong(4);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 释放单例引用，下次获取时重新创建
     */
    public void closeDB() {
        // Closing the helper closes db as well. Clearing both statics makes the next getInstance
        // call open a fresh connection.
        if (dbHelper != null) {
            dbHelper.close();
        }
        instance = null;
        dbHelper = null;
    }
}
