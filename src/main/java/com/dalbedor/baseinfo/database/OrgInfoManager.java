/*
 * Keeps a local SQLite copy of an organization tree in table orginfo, where each row points to its
 * parent through parentOrgId, and answers lookups over it. A single shared instance opens the
 * writable database once through the helper. saveData replaces the whole table. The query methods
 * read rows by column position, and several of them climb the tree by recursing on a row's parent
 * id. Query failures are printed and returned as null or false instead of being thrown.
 */
package com.dalbedor.baseinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.entity.OrgInfoBean;

import java.util.ArrayList;

public class OrgInfoManager {

    //必须声明为volatile 否则可能取到值是null
    private static volatile OrgInfoManager instance;
    //数据库帮助类，可在数据库升级时维护数据
    private static OrgInfoSqliterHelper dbHelper;
    //操作数据库类
    private SQLiteDatabase db;
    //数据库名称
    private static String DB_NAME = "orginfo.db";
    //数据库版本
    private static int DB_VERSION = 1;

    /**
     * Builds a new instance when either the instance or the static helper is null, which is the
     * state closeDB leaves behind. The second check inside the class lock keeps two threads from
     * both opening the database. Until closeDB runs, only the context from the first call is used.
     */
    public static OrgInfoManager getInstance(Context context) {
        if (instance == null || dbHelper == null) {
            synchronized (OrgInfoManager.class) {
                if (instance == null || dbHelper == null) {
                    instance = new OrgInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法在内部完成数据库获取操作
     */
    private OrgInfoManager(Context context) {
        dbHelper = new OrgInfoSqliterHelper(context, DB_NAME, null, DB_VERSION);
        // Each instance holds this one writable connection for its whole life, and a failure to
        // open propagates out of getInstance.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * 清空原有数据后在一个事务中批量保存组织数据
     *
     * @param beanlist
     */
    public void saveData(ArrayList<OrgInfoBean> beanlist) {
        // A null or empty list returns before the delete, so the existing rows are kept instead of
        // leaving the table empty.
        if (beanlist == null || beanlist.size() == 0){
            return;
        }
        if (db == null) {
            return;
        }
        try {
            // The delete and all inserts share one transaction, so other readers never see a
            // half-replaced table. If something outside the per-row try throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back to the old rows.
            db.beginTransaction();
            delData();

            for (OrgInfoBean bean : beanlist) {
                // A bean whose insert throws is skipped, and the remaining beans still commit with
                // the rest.
                try {
                    saveData(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keys here must match the orginfo column names. The _id null-column hack lets an insert with
     * empty values still create a row.
     */
    private void saveData(OrgInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("latitude", bean.latitude);
        values.put("longitude", bean.longitude);
        values.put("orgId", bean.orgId);
        values.put("orgLevel", bean.orgLevel);
        values.put("orgName", bean.orgName);
        values.put("orgType", bean.orgType);
        values.put("parentOrgId", bean.parentOrgId);
        values.put("ext", bean.ext);

        db.insert("orginfo", "_id", values);
    }

    /**
     * 查询指定上级组织下的所有组织
     *
     * @param parentOrgId
     * @return 无数据或出错时返回null
     */
    public ArrayList<OrgInfoBean> getOrgInfoData(final String parentOrgId) {
        if (db == null) {
            return null;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "parentOrgId =? ", new String[]{parentOrgId}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            ArrayList<OrgInfoBean> orgInfos = new ArrayList<>();
            // Columns are read by position, so the table must keep latitude through ext at
            // positions 1 to 8 in the order the insert lists them. The loop also ends at the first
            // row whose column 1 is null. No matching rows returned null above rather than an
            // empty list.
            while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                OrgInfoBean bean = new OrgInfoBean();
                bean.latitude = cursor.getDouble(1);
                bean.longitude = cursor.getDouble(2);
                bean.orgId = cursor.getString(3);
                bean.orgLevel = cursor.getString(4);
                bean.orgName = cursor.getString(5);
                bean.orgType = cursor.getString(6);
                bean.parentOrgId = cursor.getString(7);
                bean.ext = cursor.getString(8);
                orgInfos.add(bean);

                cursor.moveToNext();
            }
            cursor.close();
            return orgInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches the argument against orgId, not parentOrgId, and reads only the first matching row.
     * A row named 市辖区 is replaced by its parent's name, recursing upward. For example, A named 市辖区
     * with parent B named X returns X.
     */
    public String getOrgName(final String parentOrgId) {
        if (db == null) {
            return null;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "orgId =? ", new String[]{parentOrgId}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            String parentId = null;
            String orgName = null;
            if (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                parentId = cursor.getString(7);
                orgName = cursor.getString(5);
            }
            cursor.close();

            if (!TextUtils.isEmpty(orgName) && orgName.equals("市辖区")) {
                return getOrgName(parentId);
            }
            return orgName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getName(final String orgId) {
        if (db == null) {
            return null;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "orgId =? ", new String[]{orgId}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            String orgName = null;
            if (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                orgName = cursor.getString(5);
            }
            cursor.close();
            return orgName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Walks up the tree from the given org id. A level "3" row is true only when its name is 潍坊市,
     * a level "4" row repeats the check on its parent, and any other level is false. For example,
     * a level 4 row with parentOrgId P, where P is level 3 and named 潍坊市, returns true. A missing
     * row or any exception also gives false.
     */
    public boolean getOrgNameShandong(final String parentOrgId) {
        if (db == null) {
            return false;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "orgId =? ", new String[]{parentOrgId}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            String parentId = null;
            String orgName = null;
            String orgLevel = null;
            if (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                parentId = cursor.getString(7);
                orgLevel = cursor.getString(4);
                orgName = cursor.getString(5);
            }
            cursor.close();
            if (orgLevel.equals("3")) {
                if (!TextUtils.isEmpty(orgName) && orgName.equals("潍坊市")) {
                    return true;
                } else {
                    return false;
                }
            } else if (orgLevel.equals("4")) {
                return getOrgNameShandong(parentId);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the id is the literal 0-0-59 or the org sits under it. A level "2" row is true
     * only if its parent id is 0-0-59, levels "3" and "4" defer to their parent, and other levels
     * are false. Example: a level 4 row climbs to its level 3 parent and then to a level 2
     * grandparent whose parentOrgId is 0-0-59, giving true. The literal check runs before the
     * database check.
     */
    public boolean getOrgBingTuan(final String parentOrgId) {
        if (TextUtils.isEmpty(parentOrgId)) {
            return false;
        }
        if (parentOrgId.equals("0-0-59")) {
            return true;
        }
        if (db == null) {
            return false;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "orgId =? ", new String[]{parentOrgId}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            String parentId = null;
            String orgLevel = null;
            if (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
                parentId = cursor.getString(7);
                orgLevel = cursor.getString(4);
                cursor.getString(5);
            }
            cursor.close();
            if (orgLevel.equals("2")) {
                if (!TextUtils.isEmpty(parentId) && parentId.equals("0-0-59")) {
                    return true;
                } else {
                    return false;
                }
            } else if (orgLevel.equals("3")) {
                return getOrgBingTuan(parentId);
            } else if (orgLevel.equals("4")) {
                return getOrgBingTuan(parentId);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when at least one row names the argument as its parentOrgId, that is, when the org has
     * children. Only existence is tested; no columns are read.
     */
    public boolean isHasXJ(final String parentOrgId) {
        if (db == null) {
            return false;
        }
        try {
            Cursor cursor = db.query("orginfo", null, "parentOrgId =? ", new String[]{parentOrgId}, null, null, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            } else {
                cursor.close();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void delData() {
        db.delete("orginfo", null, null);
    }

    /**
     * 释放单例引用，下次获取时重新创建
     */
    public void closeDB() {
        // Closing the helper also closes the connection held in db. A caller holding the old
        // reference must call getInstance again, because clearing both statics makes that call
        // build a fresh instance.
        if (dbHelper != null) {
            dbHelper.close();
        }
        instance = null;
        dbHelper = null;
    }
}
