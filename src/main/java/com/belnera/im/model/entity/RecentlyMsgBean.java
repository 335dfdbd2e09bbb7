/*
 * Holds the display data for one entry in a list of recent conversations: who it is with, the last
 * message text and time, unread and type markers, and group or organisation names. Every value is
 * a String, including counts, flags and the pin value, and nothing is parsed or checked here. It
 * has no logic beyond getters, setters and a toString that prints all twenty fields.
 */
package com.belnera.im.model.entity;

/**
 * Uses the implicit no-argument constructor, so every field is null until its setter is called,
 * and toString prints such fields as the text null.
 */
public class RecentlyMsgBean {
    // 用户名
    private String user_name;
    // 用户头像
    private String user_icon;
    // 消息内容
    private String content;
    // 消息时间
    private String time;
    // 用户id
    private String user_id;
    /**
     * A second identifier kept alongside user_id; the class stores both independently and never
     * compares them or derives one from the other.
     */
    private String uid;
    // 消息类型
    private String message_type;
    // 未读消息
    private String message_unread;
    // 消息的内容类型
    private String content_type;
    // 群名称
    private String group_name;
    // 企业名称
    private String org_name;
    // 置顶值
    private String top_priovity;

    private String is_sender;//发送方向
    /**
     * Stored and printed only; no method in this class reads it.
     */
    private String lian_id;
    private String org_id;
    private String message_id;
    /**
     * Conversation id for this entry; its accessor names keep the conversition spelling, as
     * StatusBean's do, so code matching the two must use these exact names.
     */
    private String conversition_id;
    private String target;//对话对象
    private String toname;


    /**
     * 拓展字段
     **/
    private String ext1;

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getConversition_id() {
        return conversition_id;
    }

    public void setConversition_id(String conversition_id) {
        this.conversition_id = conversition_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    /**
     * The unread value is kept as a String, so callers must parse it before doing arithmetic and
     * must handle null or non-numeric text themselves.
     */
    public String getMessage_unread() {
        return message_unread;
    }

    public void setMessage_unread(String message_unread) {
        this.message_unread = message_unread;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    /**
     * Returns the pin value as raw text; any numeric ordering of entries must convert it first,
     * since String comparison puts "10" before "9".
     */
    public String getTop_priovity() {
        return top_priovity;
    }

    public void setTop_priovity(String top_priovity) {
        this.top_priovity = top_priovity;
    }

    /**
     * Direction is a String flag, not a boolean; its allowed values are set by whoever fills the
     * bean.
     */
    public String getIs_sender() {
        return is_sender;
    }

    public void setIs_sender(String is_sender) {
        this.is_sender = is_sender;
    }

    public String getLian_id() {
        return lian_id;
    }

    public void setLian_id(String lian_id) {
        this.lian_id = lian_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    /**
     * Lists all twenty fields in declaration order, with ext1 last, so a whole entry can be logged
     * in one call.
     */
    @Override
    public String toString() {
        return "RecentlyMsgBean{" +
                "user_name='" + user_name + '\'' +
                ", user_icon='" + user_icon + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", user_id='" + user_id + '\'' +
                ", uid='" + uid + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_unread='" + message_unread + '\'' +
                ", content_type='" + content_type + '\'' +
                ", group_name='" + group_name + '\'' +
                ", org_name='" + org_name + '\'' +
                ", top_priovity='" + top_priovity + '\'' +
                ", is_sender='" + is_sender + '\'' +
                ", lian_id='" + lian_id + '\'' +
                ", org_id='" + org_id + '\'' +
                ", message_id='" + message_id + '\'' +
                ", conversition_id='" + conversition_id + '\'' +
                ", target='" + target + '\'' +
                ", toname='" + toname + '\'' +
                ", ext1='" + ext1 + '\'' +
                '}';
    }
}
