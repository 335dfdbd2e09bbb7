/*
 * Reads a prebuilt reference database, lz_native.db, that holds countries, administrative areas
 * and organisations. The first getInstance call copies the database out of the app's assets when
 * DbUtils finds no copy, then opens it through NativeDataHelper; later calls reuse that instance.
 * Lookups map cursor columns by position into NativeCountryEntity and NativeAreaEntity.
 * getAreaString and getArea walk an area's parentId chain upward to build a full place name. Each
 * query method shows a toast and returns null when the database handle is missing.
 */
package com.dalbedor.baseinfo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbedor.baseinfo.database.entity.NativeAreaEntity;
import com.dalbedor.baseinfo.database.entity.NativeCountryEntity;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.database.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeDataManager {
    private static volatile NativeDataManager instance = null;
    private static NativeDataHelper dbHelper = null;
    private SQLiteDatabase db;
    private static int DB_VERSION = 1;

    /**
     * Same double-checked singleton pattern. A null dbHelper also forces a rebuild.
     */
    public static NativeDataManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (NativeDataManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new NativeDataManager(context);
                }
            }
        }
        return instance;
    }

    private NativeDataManager(Context context) {
        String DB_NAME = "lz_native.db";
        // The copy must happen before the helper opens the file, so that the helper opens the
        // shipped data and not a new empty database.
        if (!DbUtils.checkDataBase(DB_NAME)) {
            DbUtils.copyAssetsDb(DB_NAME, BaseApplication.getInstance().getPackageName());
        }
        dbHelper = new NativeDataHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Looks up a country by numCode and returns null when no row matches. If several rows match,
     * only the first is used.
     */
    public NativeCountryEntity getCountryData(String numCode) {
        NativeCountryEntity nce = null;
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return null;
        }
        Cursor cursor = db.query("lz_native_country", null, "numCode =? ", new String[]{numCode}, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            nce = new NativeCountryEntity();
            nce.setFullEnglishName(cursor.getString(0));
            nce.seteName(cursor.getString(1));
            nce.setFulChineseName(cursor.getString(2));
            nce.setcName(cursor.getString(3));
            nce.setTwoCode(cursor.getString(4));
            nce.setThreeCode(cursor.getString(5));
            nce.setNumCode(cursor.getString(6));
            nce.setPhoneCode(cursor.getString(7));
            nce.setOffsetTime(cursor.getInt(8));
            nce.setLatitude(cursor.getDouble(9));
            nce.setLongitude(cursor.getDouble(10));
        }
        cursor.close();
        return nce;
    }

    /**
     * Looks up one area by id. Column 4 is the level and column 3 the parent id, and both drive
     * the upward walks below.
     */
    public NativeAreaEntity getAreaData(String id) {
        NativeAreaEntity nae = null;
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return null;
        }
        Cursor cursor = db.query("lz_native_area", null, "id =? ", new String[]{id}, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            nae = new NativeAreaEntity();
            nae.setAreaId(cursor.getString(0));
            nae.setFullName(cursor.getString(1));
            nae.setShortName(cursor.getString(2));
            nae.setParentId(cursor.getString(3));
            nae.setLevel(cursor.getString(4));
            nae.setLongitude(cursor.getString(5));
            nae.setLatitude(cursor.getString(6));
        }
        cursor.close();
        return nae;
    }

    /**
     * Prepends each full name while climbing parents, for at most three steps, and stops early at
     * level "1". For example, a district (level 3) under a city under a province yields "Province
     * City District ", with a trailing space. If a lookup in the chain fails, the partial name
     * built so far is returned.
     */
    public String getAreaString(String id) {
        NativeAreaEntity entity = getAreaData(id);
        String res = "";
        for (int i=0;i<3;i++){
            if (entity != null){
                String level = entity.getLevel();
                res = entity.getFullName()+" "+res;
                if (level.equals("1")){
                    return res;
                }
                entity = getAreaData(entity.getParentId());
            }
        }
        return res;
    }

    /**
     * Falls back to cityId when areaId is not found. Unlike getAreaString, any failed lookup in
     * the chain makes it return "" instead of a partial name.
     */
    public String getArea(String areaId,String cityId) {
        NativeAreaEntity entity = getAreaData(areaId);
        String res = "";
        if (entity == null){
            entity = getAreaData(cityId);
        }
        for (int i=0;i<3;i++){
            if (entity != null){
                String level = entity.getLevel();
                res = entity.getFullName()+" "+res;
                if (level.equals("1")){
                    return res;
                }
                entity = getAreaData(entity.getParentId());
            } else {
                return "";
            }
        }
        return res;
    }

    /**
     * Returns the value in column 2 of the first lz_native_ngo row whose associationId matches, or
     * null when none matches.
     */
    public String getOrgName(String id) {
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return null;
        }
        String orgName = "";
        Cursor cursor = db.query("lz_native_ngo", null, "associationId =? ", new String[]{id}, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            orgName = cursor.getString(2);
        }
        cursor.close();
        return orgName;
    }

    /**
     * Scans the whole area table in stored order and sorts the names in column 1 into three lists
     * by level. It returns null when the table is empty.
     */
    public HashMap<String, ArrayList<String>> getAllAreaData() {
        if (db == null) {
            ToastUtils.showToast("数据读取异常");
            return null;
        }
        Cursor cursor = db.query("lz_native_area", null, null, null, null,null,null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            HashMap<String, ArrayList<String>> areaDataMap = new HashMap<>();
            ArrayList<String> pSet = new ArrayList<>();
            ArrayList<String> cSet = new ArrayList<>();
            ArrayList<String> aSet = new ArrayList<>();
            // column 4 is the area level: 1 = province, 2 = city, otherwise district
            while (!cursor.isAfterLast() && cursor.getString(1) != null ){
                // A row with a null column 1 ends the scan, so rows after it are not sorted into
                // any list.
                if (cursor.getString(4).equals("1")) {
                    pSet.add(cursor.getString(1));
                } else if (cursor.getString(4).equals("2")) {
                    cSet.add(cursor.getString(1));
                } else {
                    aSet.add(cursor.getString(1));
                }
                cursor.moveToNext();
            }
            cursor.close();
            // Keys "p", "c" and "a" hold the province, city and district names; each list is
            // present even when it is empty.
            areaDataMap.put("p", pSet);
            areaDataMap.put("c", cSet);
            areaDataMap.put("a", aSet);
            return areaDataMap;
        }
        return null;
    }
}
