/*
 * Describes one subordinate organization with five string values, reachable only through the
 * getter and setter pairs because every field is private.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 下级企业信息
 */

public class NativeOrgEntity extends BaseBean {
    private String associationId;
    private String pId;
    private String gslName;
    private String gslShortName;
    /**
     * regionId, like the other ids here, is held as a String rather than a number.
     */
    private String regionId;

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    /**
     * The accessors for pId are named getpId and setpId, keeping the lowercase p after get/set.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getGslName() {
        return gslName;
    }

    public void setGslName(String gslName) {
        this.gslName = gslName;
    }

    public String getGslShortName() {
        return gslShortName;
    }

    public void setGslShortName(String gslShortName) {
        this.gslShortName = gslShortName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
