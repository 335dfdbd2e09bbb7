/*
 * A plain data holder for one history_search row, with one field for each column except the _id
 * key. The fields are private and are reached only through the getters and setters.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description : 搜索历史记录（history_search表的一行）
 */
public class HistorySearchBean extends BaseBean {

    private String userIdAndOrgId;//用户id和组织id
    /**
     * keyId and ext have no meaning assigned in this class; they are carried through unchanged.
     */
    private String keyId;
    private String content;//搜索内容
    private String type;//搜索类型
    /**
     * A long, matching the INTEGER time column; it is 0 until set.
     */
    private long time;//搜索时间
    private String ext;

    public String getUserIdAndOrgId() {
        return userIdAndOrgId;
    }

    public void setUserIdAndOrgId(String userIdAndOrgId) {
        this.userIdAndOrgId = userIdAndOrgId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
