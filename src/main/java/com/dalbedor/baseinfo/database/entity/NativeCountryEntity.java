/*
 * One lz_native_country row, with eleven fields in the table's column order. offsetTime and the
 * coordinates are numeric, matching the INT and REAL columns; the rest are strings.
 */
package com.dalbedor.baseinfo.database.entity;

/**
 * Description : 本地国家数据（lz_native_country表的一行）
 */
public class NativeCountryEntity {

    private String fullEnglishName;
    /**
     * The accessors are named geteName and seteName, with a lowercase letter after get and set;
     * the same pattern is used for cName.
     */
    private String eName;
    /**
     * Spelled fulChineseName, the same as the table column, so name-based mapping between the two
     * lines up.
     */
    private String fulChineseName;
    private String cName;
    private String twoCode;
    private String threeCode;
    private String numCode;
    private String phoneCode;
    /**
     * An int matching the INT column; it is 0 until set.
     */
    private int offsetTime;
    /**
     * Doubles here, unlike the string coordinates in NativeAreaEntity; both are 0.0 until set.
     */
    private double latitude;
    private double longitude;

    public String getFullEnglishName() {
        return fullEnglishName;
    }

    public void setFullEnglishName(String fullEnglishName) {
        this.fullEnglishName = fullEnglishName;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getFulChineseName() {
        return fulChineseName;
    }

    public void setFulChineseName(String fulChineseName) {
        this.fulChineseName = fulChineseName;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getTwoCode() {
        return twoCode;
    }

    public void setTwoCode(String twoCode) {
        this.twoCode = twoCode;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
