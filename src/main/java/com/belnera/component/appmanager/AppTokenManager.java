/*
 * Holds the login tokens, the access token's expiry instant and the push device token, in memory
 * only, in one shared instance. Setters overwrite the values, cleanInfo drops the login state, and
 * isTokenExpire compares the stored instant with the device clock.
 */
package com.belnera.component.appmanager;

import android.text.TextUtils;

/**
 * 内存中的登录令牌：access_token、refresh_token、过期时间（服务器下发的绝对时间，毫秒）与推送token
 */
public class AppTokenManager {

    private static AppTokenManager mInstance;

    private String accessToken;
    private String refreshToken;
    //access_token 过期的时间点（毫秒）
    private long expireTime;
    //推送的设备token
    private String umToken;

    private AppTokenManager() {
    }

    public static synchronized AppTokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppTokenManager();
        }
        return mInstance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getUmToken() {
        return umToken;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    /**
     * access_token 是否已过期（到达过期时间点）, true表示过期；未登录（无token）时不算过期
     */
    public boolean isTokenExpire() {
        // E.g. token "x", expireTime 1000 and now 1000 gives true; an empty or null token gives
        // false at any time. Because the initial value and cleanInfo both leave expireTime at 0, a
        // token set without an expiry counts as expired at once.
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() >= expireTime;
    }

    /**
     * umToken is left as it is, so the push token survives a logout.
     */
    public void cleanInfo() {
        accessToken = null;
        refreshToken = null;
        expireTime = 0;
    }
}
