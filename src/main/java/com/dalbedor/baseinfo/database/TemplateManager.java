/*
 * Keeps one template string per org id and type in table template of template.db. saveData deletes
 * any row for the same org id and type and then inserts, so getTempData finds at most one row per
 * pair when all writes go through this class. No database, no match and any error all read back as
 * an empty string.
 */
package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TemplateManager {

    //必须声明为volatile 否则可能取到值是null
    private static volatile TemplateManager instance;
    //数据库帮助类，可在数据库升级时维护数据
    private static TemplateSqliterHelper dbHelper;
    //操作数据库类
    private SQLiteDatabase db;
    //数据库名称
    private static String DB_NAME = "template.db";
    //数据库版本
    private static int DB_VERSION = 1;

    public static TemplateManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (TemplateManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new TemplateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法在内部完成数据库获取操作
     */
    private TemplateManager(Context context) {
        dbHelper = new TemplateSqliterHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }


    public void saveData(String orgId, String orgType,String type,String content,String ext) {
        if (db == null) {
            return;
        }
        try {
            // Deleting before inserting keeps one row per org id and type, and orgType and ext are
            // replaced together with content.
            delData(orgId,type);
            ContentValues values = new ContentValues();
            values.put("orgId", orgId);
            values.put("orgType", orgType);
            values.put("type", type);
            values.put("content", content);
            values.put("ext", ext);

            db.insert("template", "_id", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String  getTempData(final String orgId,final String type) {
        if (db == null) {
            return "";
        }
        try {
            // The ""+type conversion turns a null type into the text "null", which is then bound
            // as that string.
            Cursor cursor = db.query("template", null, "orgId =? AND type =? ", new String[]{orgId,""+type}, null, null, null);
            try {
                if (!cursor.moveToFirst()){
                    return "";
                }
                // Column 4 is read as the template content, so the table must keep content at that
                // position. The inner finally closes the cursor on every return path.
                return cursor.getString(4);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void  delData(String orgId,String type) {
        db.delete("template", "type =? AND orgId =? ", new String[]{type,orgId});
    }


    /**
     * 释放单例引用，下次获取时重新创建
     */
    public void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        instance = null;
        dbHelper = null;
    }
}
