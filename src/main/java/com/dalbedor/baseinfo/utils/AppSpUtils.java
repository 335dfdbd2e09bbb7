/*
 * Wraps one private SharedPreferences file. Object values are written as fastjson strings and
 * parsed back into the requested class on read, while plain strings and booleans are stored
 * directly under caller-chosen keys. Every write uses apply, which returns before the data reaches
 * disk. Reading an object that is missing, empty or unparsable yields null rather than an
 * exception.
 */
package com.dalbedor.baseinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.LzUserInfoEntity;
import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.belnera.component.BaseApplication;

/**
 * 应用会话数据的持久化：令牌、用户、系统配置、当前企业以json保存在偏好设置中，
 * 另有按键保存的字符串和开关值。传null即清除对应的数据。
 */
public class AppSpUtils {

    /**
     * All the keys below share this one file.
     */
    private static final String SP_NAME = "dalbedor_app_info";

    private static final String KEY_TOKEN = "token_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SYSTEM_CONFIG = "system_config";
    private static final String KEY_FIRM_INFO = "firm_info";
    private static final String KEY_LOGIN_PHONE = "login_phone";

    //最新版本号
    public static final String LATEST_VERSION = "latest_version";
    //通知显示、声音、振动
    public static final String NOTIFY_SHOW = "notify_show";
    /**
     * These public keys are meant for getBooleanValue and saveBooleanValue.
     */
    public static final String NOTIFY_SOUND = "notify_sound";
    public static final String NOTIFY_VIBRATE = "notify_vibrate";

    private static SharedPreferences getSp() {
        // Looked up on each call rather than cached; Android returns the same instance for the
        // same name within a process.
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void saveObject(String key, Object value) {
        if (value == null) {
            // null removes the key instead of storing the text null, so the matching getter then
            // returns null.
            getSp().edit().remove(key).apply();
        } else {
            getSp().edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    private static <T> T getObject(String key, Class<T> clazz) {
        String json = getSp().getString(key, null);
        // Missing or empty text returns null without attempting a parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setToken(UserInfoBean.TokenBean token) {
        saveObject(KEY_TOKEN, token);
    }

    public static UserInfoBean.TokenBean getToken() {
        return getObject(KEY_TOKEN, UserInfoBean.TokenBean.class);
    }

    public static void setUserInfo(LzUserInfoEntity userInfo) {
        saveObject(KEY_USER_INFO, userInfo);
    }

    public static LzUserInfoEntity getUserInfo() {
        return getObject(KEY_USER_INFO, LzUserInfoEntity.class);
    }

    public static void setSystemConfig(SystemConfigBean systemConfig) {
        saveObject(KEY_SYSTEM_CONFIG, systemConfig);
    }

    public static SystemConfigBean getSystemConfig() {
        return getObject(KEY_SYSTEM_CONFIG, SystemConfigBean.class);
    }

    public static void saveFirmInfo(FirmBean firmBean) {
        saveObject(KEY_FIRM_INFO, firmBean);
    }

    public static FirmBean getFirmInfo() {
        return getObject(KEY_FIRM_INFO, FirmBean.class);
    }

    /**
     * 保存登录使用的手机号
     */
    public static void saveLOginPhone(String phone) {
        // Unlike the object setters, a null phone goes through putString, which Android treats the
        // same as removing the key.
        getSp().edit().putString(KEY_LOGIN_PHONE, phone).apply();
    }

    public static String getStrValue(String key) {
        // A missing key reads as an empty string, so callers get "" rather than null.
        return getSp().getString(key, "");
    }

    public static void saveStrValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 未保存过的开关默认打开
     */
    public static boolean getBooleanValue(String key) {
        // A switch therefore reads as off only after false has been saved for it.
        return getSp().getBoolean(key, true);
    }

    public static void saveBooleanValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
