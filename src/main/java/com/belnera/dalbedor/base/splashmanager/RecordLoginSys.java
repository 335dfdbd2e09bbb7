/*
 * Stores which login system the operator used as one int in a private SharedPreferences file,
 * reached through MyApplication's instance. saveLoginSys writes the value synchronously with
 * commit. getLoginSys reads it back and returns NOT_LOGIN_SYS (-1) when nothing was saved.
 */
package com.belnera.dalbedor.base.splashmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnera.dalbedor.base.MyApplication;

public class RecordLoginSys {
    private static final String APP_TYPE = "appType";
    private static final String CARRY_NAME = "operatingappType";
    /**
     * These are values stored under APP_TYPE. ManagerSplash treats every value except 0 and -1 as
     * the Sh system.
     */
    public static final int LOGIN_NGO = 0;
    public static final int LOGIN_COC = 1;
    public static final int NOT_LOGIN_SYS = -1;

    /**
     * 保存操作者登录系统
     * @param type
     */
    public static void saveLoginSys(int type){
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(CARRY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(APP_TYPE, type);
        et.commit();
    }

    public static int getLoginSys() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(CARRY_NAME, Context.MODE_PRIVATE);
        int type = sp.getInt(APP_TYPE, NOT_LOGIN_SYS);
        return type;
    }

}
