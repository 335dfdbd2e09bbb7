/*
 * One lz_native_area row as plain strings. The areaId field corresponds to the table's id column,
 * so mapping code has to translate that one name. Unlike the other entities here, it does not
 * extend BaseBean.
 */
package com.dalbedor.baseinfo.database.entity;

/**
 * Description : 本地行政区域（lz_native_area表的一行）
 */
public class NativeAreaEntity {

    private String areaId;
    private String fullName;
    private String shortName;
    private String parentId;
    private String level;//1 省 2 市 3 区县
    /**
     * Coordinates are strings here, matching the varchar columns, and must be converted before any
     * arithmetic.
     */
    private String longitude;
    private String latitude;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
