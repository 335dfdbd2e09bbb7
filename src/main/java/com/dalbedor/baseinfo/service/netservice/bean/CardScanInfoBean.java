/*
 * Holds one business-card scan record. CardScanActivity fills one per scan, stores it locally,
 * later lists records by path value "1" or "0", and sends the "0" list to the server through
 * updateScanCount. The string constants hold key names: most equal the matching field name, while
 * FIMID holds "orgId" for the firmId field and ID holds "_id", which has no field here. The class
 * adds only plain getters and setters on top of BaseBean.
 */
package com.dalbedor.baseinfo.service.netservice.bean;

import com.belnera.component.base.domain.BaseBean;

public class CardScanInfoBean extends BaseBean {
    public static final String ID = "_id";
    public static final String BIZID ="bizId";
    public static final String FIMID ="orgId";
    public static final String USERID ="userId";
    public static final String IMAGE ="imgage";
    public static final String DEVICE ="device";
    public static final String SCANTIME ="scanTime";
    public static final String PATH="path";
    public static final String EXT="ext";
    public static final String SOURCETYPE="sourceType";//扫描来源 1-APP 2-会员群 3-合作伙伴群
    /**
     * A random UUID per scan. It also names the temp image file, so the upload callback can match
     * the file back to this record.
     */
    private String bizId;
    /**
     * Set from the activity's org id, which is also the filter used when records are listed back.
     */
    private long firmId;
    private long userId;
    private int sourceType;
    private String imgage;//名片照片存储地址
    private String device;//扫描的时候的机型
    private String scanTime;//扫描的的时间
    private String path;//名片资源路径 1待上传 0上传完成
    private String ext;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public long getFirmId() {
        return firmId;
    }

    public void setFirmId(long firmId) {
        this.firmId = firmId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getImgage() {
        return imgage;
    }

    public void setImgage(String imgage) {
        this.imgage = imgage;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
