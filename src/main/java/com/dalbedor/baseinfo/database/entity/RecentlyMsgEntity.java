/*
 * Models one conversation entry as private fields behind getters and setters, alongside string
 * constants naming each stored value. Constants and fields line up one to one: apart from ID,
 * whose value _id pairs with the id field, every constant's string equals its field's name. Most
 * values, such as contenttype, msgtype, direction and istop, are Strings holding codes. touid,
 * time and toptime are longs, and unreadmsgcount and secyMsgType are ints.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/********************************
 * @Description : //每次发送，接收会话时，保存会话信息(先判断群组或个人是否存在，不存在则会话信息重新保存表中，存在的话修改未读消息条数)
 ********************************/
public class RecentlyMsgEntity extends BaseBean {
    public static final String ID = "_id";
    public static final String TOUID = "touid";
    public static final String TONAME = "toname";
    public static final String PORTRAIT = "portrait";
    public static final String CONTENT = "content";//文本内容（该字段仅文本类型消息才有）
    public static final String TIME = "time";
    public static final String CONTENTTYPE = "contenttype";//contenttype:0(文本)--1(语音)--2(图片)----1000(已读回执)
    public static final String MSGTYPE = "msgtype";
    public static final String ORGID = "orgid";
    public static final String ORGNAME = "orgname";

    /**
     * This constant is camel case, secyMsgType, unlike the lowercase names around it, so any
     * lookup by this key must match that case.
     */
    public static final String SECYMSGTYPE = "secyMsgType";//12001:系统--评优评先，12002：系统--召开会议

    public static final String DIRECTION = "direction";
    public static final String UNREADMSGCOUNT = "unreadmsgcount";
    public static final String ISTOP = "istop";
    public static final String TOPTIME = "toptime";
    public static final String EXTJSON = "extjson";

    /**
     * id is a boxed Long, so it can hold null, whereas the other numeric fields are primitives
     * that default to 0.
     */
    private Long id;
    private long touid;//群组/企业Id
    private String toname;
    private String portrait;
    private String content;//文本内容（该字段仅文本类型消息才有）
    private long time;
    private String contenttype;//contenttype:0(文本)--1(语音)--2(图片)----1000(已读回执)
    private String msgtype;//1(单聊)--2(群聊)--3(系统消息)
    private String orgid;//企业Id
    private String orgname;//企业名
    private int secyMsgType;//12001:系统--评优评先，12002：系统--召开会议
    /**
     * direction is a String code, so comparisons must use the text "0" or "1", not the ints.
     */
    private String direction;//消息方向(1.  0: “发送” 会话，1. 1:“接收”会话）
    /**
     * unreadmsgcount is a plain int and its setter applies no bounds, so callers own incrementing
     * and resetting it.
     */
    private int unreadmsgcount;//未读消息数量
    private String istop;//是否是置顶群组
    private long toptime;//置顶时间
    private String extjson;


    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public int getSecyMsgType() {
        return secyMsgType;
    }

    public void setSecyMsgType(int secyMsgType) {
        this.secyMsgType = secyMsgType;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getUnreadmsgcount() {
        return unreadmsgcount;
    }

    public void setUnreadmsgcount(int unreadmsgcount) {
        this.unreadmsgcount = unreadmsgcount;
    }

    /**
     * Despite the is prefix, this returns the raw istop String, which may be null, rather than a
     * boolean.
     */
    public String isIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public long getToptime() {
        return toptime;
    }

    public void setToptime(long toptime) {
        this.toptime = toptime;
    }

    public String getExtjson() {
        return extjson;
    }

    public void setExtjson(String extjson) {
        this.extjson = extjson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
