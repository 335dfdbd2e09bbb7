/*
 * Stores search history in history_search, matched by the combined userIdAndOrgId value plus
 * content and type. One shared instance holds a writable database. saveOrUpdateRecord checks for
 * an existing match and then either inserts a row or only refreshes its time, so a repeated search
 * moves to the top of the newest-first list that getData(String) returns. When there is no
 * database, the methods that check for it show a toast and return early.
 */
package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.belnera.component.apputils.ToastUtils;

import java.util.ArrayList;

public class SearchDataManager {

    //必须声明为volatile 否则可能取到值是null
    private static volatile SearchDataManager instance;
    //数据库帮助类，可在数据库升级时维护数据
    private static SearchDataHelper dbHelper;
    //操作数据库类
    private SQLiteDatabase db;
    //数据库名称
    private static String DB_NAME = "history_select.db";
    //数据库版本
    private static int DB_VERSION = 1;

    /**
     * The same lazy singleton as the other managers: it is rebuilt whenever closeDB has cleared
     * the instance or the helper.
     */
    public static SearchDataManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (SearchDataManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new SearchDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法在内部完成数据库获取操作
     */
    private SearchDataManager(Context context) {
        dbHelper = new SearchDataHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * When a row with the same user-org key, content and type already exists, its id, keyId and
     * ext stay unchanged and only its time is overwritten.
     */
    public void saveOrUpdateRecord(HistorySearchBean hitory) {
        if(!getData(hitory)){
            saveData(hitory);
        }else{
            updateRecord(hitory);
        }
    }

    /**
     * 保存一条搜索历史
     *
     * @param hitory
     */
    public void saveData(HistorySearchBean hitory) {
        if (db == null) {
            ToastUtils.showToast("数据存储异常");
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("userIdAndOrgId", hitory.getUserIdAndOrgId());
            values.put("keyId", hitory.getKeyId());
            values.put("content", hitory.getContent());
            values.put("type", hitory.getType());
            values.put("time", hitory.getTime());
            values.put("ext", hitory.getExt());

            // insert returns -1 on constraint errors instead of throwing, so the catch only sees
            // other failures, such as a null bean.
            db.insert("history_search", "_id", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按时间倒序获取搜索历史
     *
     * @return
     */
    public ArrayList<HistorySearchBean> getData(final String userIdAndOrgId) {
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return null;
        }
        ArrayList<HistorySearchBean> newsList = new ArrayList<>();
        //根据用户id和当前组织id查询搜索历史
        Cursor cursor = db.query("history_search", null, "userIdAndOrgId =? ", new String[]{userIdAndOrgId}, null, null, "time DESC");
        if (cursor == null) {
            return newsList;
        }
        // On an empty result, moveToFirst leaves the cursor past the end, so the loop never runs
        // and an empty list comes back. The loop also stops at the first row whose column 1 is
        // null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
            HistorySearchBean news = new HistorySearchBean();
            // Positions 1 to 6 must stay userIdAndOrgId, keyId, content, type, time and ext in
            // table order, and time is read back as a long.
            news.setUserIdAndOrgId(cursor.getString(1));
            news.setKeyId(cursor.getString(2));
            news.setContent(cursor.getString(3));
            news.setType(cursor.getString(4));
            news.setTime(cursor.getLong(5));
            news.setExt(cursor.getString(6));
            newsList.add(news);

            cursor.moveToNext();
        }
        cursor.close();
        return newsList;
    }

    public boolean getData(HistorySearchBean hitory) {
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return false;
        }
        //根据用户id和组织id、搜索的内容和搜索的类型
        Cursor cursor = db.query("history_search", null, "userIdAndOrgId=? AND content =? AND type =? ", new String[]{hitory.getUserIdAndOrgId(),hitory.getContent(),hitory.getType()}, null, null, null);
        if(cursor==null){
            return false;
        }
        // True when at least one row matches all three fields; the cursor is closed before the
        // result is returned.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    public void updateRecord(HistorySearchBean hitory) {
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("time", hitory.getTime());
        // Every row matching all three fields gets the new time, and no other column changes.
        db.update("history_search", values, "userIdAndOrgId=? AND content =? AND type =? ", new String[]{hitory.getUserIdAndOrgId(),hitory.getContent(),hitory.getType()});
    }

    public int deleteCurOrgRecord(String userIdAndOrgId) {
        // Returns the number of rows removed, which is zero when nothing matches; this clears all
        // history for that user and org.
        int id=db.delete("history_search", "userIdAndOrgId=? ", new String[]{userIdAndOrgId});
        return id;
    }

    public int deleteCurOrgRecord(String userIdAndOrgId,String content,String type) {
        // Removes only the entries whose content and type also match.
        int id=db.delete("history_search", "userIdAndOrgId=? AND content =? AND type =? ", new String[]{userIdAndOrgId,content,type});
        return id;
    }


    /**
     * 释放单例引用，下次获取时重新创建
     */
    public void closeDB() {
        // Closes the connection itself rather than the helper. Clearing both statics makes the
        // next getInstance call open a new one.
        if (db != null && db.isOpen()) {
            db.close();
        }
        instance = null;
        dbHelper = null;
    }
}
