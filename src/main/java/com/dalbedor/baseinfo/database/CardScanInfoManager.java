/*
 * Keeps scan records in a local SQLite table, cardscaninfo. Each CardScanInfoBean is written as
 * one row, and rows are read back, given a new image path, or deleted by bizId. One process-wide
 * instance opens the writable database in its constructor, and every method works on that handle.
 * Each method returns early when the handle is absent, and the reads return null in that case.
 * Reads map cursor columns by position, so their meaning depends on the column order of the table
 * that CardScanInfoSqliterHelper creates.
 */
package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dalbedor.baseinfo.service.netservice.bean.CardScanInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CardScanInfoManager {
    private static volatile CardScanInfoManager instance = null;
    private static CardScanInfoSqliterHelper dbHelper = null;
    private SQLiteDatabase db;
    private static int DB_VERSION = 1;

    /**
     * Double-checked locking on the class. A new instance is also built when dbHelper is null, and
     * the context from the call that builds it is the one used to open the database.
     */
    public static CardScanInfoManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (CardScanInfoManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new CardScanInfoManager(context);
                }
            }
        }
        return instance;
    }

    private CardScanInfoManager(Context context) {
        String DB_NAME = "cardscaninfo.db";
        dbHelper = new CardScanInfoSqliterHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Writes one row per call. Any exception is printed and dropped, so a failed insert gives the
     * caller no signal.
     */
    public void saveMsgBatch(CardScanInfoBean cardScanInfoBean) {
        if (db == null){
            return;
        }
        try {
            ContentValues v = new ContentValues();
            v.put("bizId", cardScanInfoBean.getBizId());
            v.put("orgId", cardScanInfoBean.getFirmId());
            v.put("userId", cardScanInfoBean.getUserId());
            v.put("sourceType", cardScanInfoBean.getSourceType());
            v.put("imgage", cardScanInfoBean.getImgage());
            v.put("device", cardScanInfoBean.getDevice());
            v.put("path", cardScanInfoBean.getPath());
            v.put("scanTime", cardScanInfoBean.getScanTime());
            v.put("ext", cardScanInfoBean.getExt());
            Long res = db.insert("cardscaninfo", BaseColumns._ID, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row in ascending _ID order, which is insertion order. Reading stops at the
     * first row whose column 1 is null, so rows after it are not returned.
     */
    public List<CardScanInfoBean> getAllMsg(String curMsgId) {
        if (db == null){
            return null;
        }
        List<CardScanInfoBean> newsList = new ArrayList<>();
        Cursor c = db.query("cardscaninfo", null, null, null,null, null, BaseColumns._ID + " ASC");
        c.moveToFirst();
        while (!c.isAfterLast() && c.getString(1)!= null) {
            CardScanInfoBean cardScanInfoBean = new CardScanInfoBean();
            cardScanInfoBean.setBizId(c.getString(1));
            cardScanInfoBean.setFirmId(c.getLong(2));
            cardScanInfoBean.setUserId(c.getLong(3));
            cardScanInfoBean.setSourceType(c.getInt(4));
            cardScanInfoBean.setImgage(c.getString(5));
            cardScanInfoBean.setDevice(c.getString(6));
            cardScanInfoBean.setScanTime(c.getString(7));
            cardScanInfoBean.setExt(c.getString(8));
            cardScanInfoBean.setPath(c.getString(9));
            newsList.add(cardScanInfoBean);
            c.moveToNext();
        }
        c.close();
        return newsList;
    }

    /**
     * Both values are bound as strings. For example, ("/a", "12") returns the rows whose path is
     * "/a" and whose orgId is "12", in _ID order, with the same stop on a null column 1.
     */
    public List<CardScanInfoBean> getAllMsgByPath(String curMsgId,String orgId) {
        if (db == null){
            return null;
        }
        List<CardScanInfoBean> newsList = new ArrayList<>();
        Cursor c = db.query("cardscaninfo", null, "path = ? AND orgId = ? " , new String[]{curMsgId, orgId},null, null, BaseColumns._ID + " ASC");
        c.moveToFirst();
        while (!c.isAfterLast() && c.getString(1)!= null) {
            CardScanInfoBean cardScanInfoBean = new CardScanInfoBean();
            cardScanInfoBean.setBizId(c.getString(1));
            cardScanInfoBean.setFirmId(c.getLong(2));
            cardScanInfoBean.setUserId(c.getLong(3));
            cardScanInfoBean.setSourceType(c.getInt(4));
            cardScanInfoBean.setImgage(c.getString(5));
            cardScanInfoBean.setDevice(c.getString(6));
            cardScanInfoBean.setScanTime(c.getString(7));
            cardScanInfoBean.setExt(c.getString(8));
            cardScanInfoBean.setPath(c.getString(9));
            newsList.add(cardScanInfoBean);
            c.moveToNext();
        }
        c.close();
        return newsList;
    }

    /**
     * Sets path to the first argument and imgage to newPath on every row whose bizId equals
     * sessionId. If no row matches, nothing changes.
     */
    public void updateMsgByPath(String path,String newPath,String sessionId) {
        if (db == null){
            return;
        }
        ContentValues v = new ContentValues();
        v.put("path", path);
        v.put("imgage", newPath);
        db.update("cardscaninfo", v, "bizId =? ",new String[]{sessionId});
    }

    public void deleteCurOrgMsg(ArrayList<String> serviceIds) {
        if (db == null) return;
        try {
            // All deletes share one transaction. If any delete throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every delete in the list. An empty list
            // commits an empty transaction.
            db.beginTransaction();
            for (String serviceId:serviceIds){
                db.delete("cardscaninfo", "bizId =? ", new String[]{serviceId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
