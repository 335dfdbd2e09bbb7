/*
 * Pairs the token bundle with the user profile from a sign-in result. AppSpUtils saves the two
 * parts under separate keys, so they are stored and restored independently of this wrapper.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description : 登录结果：令牌信息和用户资料
 */
public class UserInfoBean extends BaseBean {

    private TokenBean token;
    private LzUserInfoEntity userProfile;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public LzUserInfoEntity getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(LzUserInfoEntity userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * 访问令牌、刷新令牌和过期时间
     */
    public static class TokenBean extends BaseBean {
        /**
         * Both tokens are plain strings; nothing in this class checks expire against the clock.
         */
        private String accessToken;
        private String refreshToken;
        //过期时间
        private long expire;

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

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }
    }
}
