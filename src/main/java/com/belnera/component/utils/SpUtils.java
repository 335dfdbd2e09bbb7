/*
 * Wraps one private SharedPreferences file named SP_NAME and fetches it from the application
 * instance on every call. Writes use commit(), which saves synchronously and blocks the calling
 * thread. getAcount and saveAcount are a string getter and setter with an empty default. The other
 * key constants are names for callers; only SP_NAME is read here.
 */
package com.belnera.component.utils;

import android.content.Context;

import com.belnera.component.BaseApplication;

public class SpUtils {

    public static final String SP_NAME = "dalbedor_manager";

    public static final String HOT_VERSION = "hot_version";

    public static String FONT_SCALE_LEVEL = "font_scale_level";

    public static String ACOUNT_GSL = "acount_gsl";

    public static String PHONE_GSL = "phone_gsl";

    public static String PHONE_SH = "phone_sh";

    /**
     * defaultV is returned when the key is absent.
     */
    public static String getSPStrData(String type, String defaultV) {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getString(type, defaultV);
    }

    public static void saveSPStrData(String type, String value) {
        // The boolean result of commit() is not checked.
        BaseApplication.getInstance()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(type, value).commit();
    }

    public static Integer getSPIntData(String key, int defaultV) {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getInt(key, defaultV);
    }

    public static void saveSPIntData(String key, int value) {
        BaseApplication.getInstance()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    public static String getAcount(String type) {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getString(type, "");
    }

    public static void saveAcount(String type, String value) {
        BaseApplication.getInstance()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(type, value).commit();
    }
}
