/*
 * Carries one firm's identity, hierarchy link, address and coordinates, with getters that
 * substitute fixed defaults when the level is empty or a coordinate is zero.
 */
package com.dalbedor.baseinfo.database.entity;

import android.text.TextUtils;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description :企业
 */
public class FirmBean extends BaseBean {
    public String orgId;
    public String orgName;
    public String logo;
    public int orgType;
    public int isAdmin;
    public String parentOrgId;
    public String creatorId;
    public String creatorName;
    public String orgLevel;//标识企业行政级别   XZJB-01 列本企业 XZJB--02 上级 XZJB-03 下级
    public String code;//企业编号
    public String firmAddress;
    public double latitude;//	"坐标定位-纬度"
    public double longitude;//	"坐标定位-经度"
    public String userId;


    @Override
    public String toString() {
        return orgName;
    }

    /**
     * Falls back to XZJB-01 when orgLevel is null or empty, so callers comparing levels never get
     * null from this getter.
     */
    public String getOrgLevel() {
        if (!TextUtils.isEmpty(orgLevel)) {
            return orgLevel;
        }
        return "XZJB-01";
    }

    public double getLatitude() {
        // Only an exact 0 triggers the fallback, so an unset double (default 0.0) reads as 28 here
        // and as 104 in getLongitude.
        if (latitude == 0) {
            return 28;
        }
        return latitude;
    }

    public double getLongitude() {
        if (longitude == 0) {
            return 104;
        }
        return longitude;
    }
}
