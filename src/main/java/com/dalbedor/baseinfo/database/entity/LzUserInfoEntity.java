/*
 * Holds the signed-in user's profile as plain string fields. AppSpUtils stores it as JSON under
 * its own key, and UserInfoBean carries it as userProfile.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description : 当前登录用户的资料
 */
public class LzUserInfoEntity extends BaseBean {

    private String userId;
    private String mobileNo;
    private String name;
    private String portrait;
    /**
     * config stays an unparsed string here; callers must parse it themselves.
     */
    private String config;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
