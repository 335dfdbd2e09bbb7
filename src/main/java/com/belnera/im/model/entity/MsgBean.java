/*
 * Represents one chat message as strings, moves it between Android components through a Parcel,
 * and pulls extra attributes out of the JSON text held in sendMessagejson on demand. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR ties the two together
 * for the framework. The JSON-backed getters reparse sendMessagejson on each call and fall back to
 * an empty string or a fixed default when parsing or key lookup fails, so a JSONException never
 * reaches their callers. The progress dialog reference lives only in memory and is not carried
 * across a Parcel.
 */
package com.belnera.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnera.im.control.view.IMCustomProgressDailog;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBean implements Parcelable {
    /**
     * Key strings whose values echo the field names below; no code in this class reads them, so
     * keeping them in step with the fields is up to whoever uses them.
     */
    public static final String MESSAGEID = "messageid";
    public static final String ID = "_id";
    //会话 id
    public static final String CONVERSATIONID = "conversationid";
    public static final String CONTENTTYPE = "contenttype";
    public static final String CONTENTBUFFER = "contentbuffer";
    //消息发送时间
    public static final String SENDTIME = "sendtime";
    //消息是是接收还是发送
    public static final String ISSENDER = "issender";
    //拓展字段
    public static final String EXT1 = "ext1";
    public static final String MESSAGEOFUNREAD = "messageofunRead";
    //发送消息的json数据
    public static final String SENDMESSAGEJSON = "sendMessagejson";
    public static final String SENDMESSAGESTART = "sendmessagestart";
    //发送方昵称
    public static final String NICKNAME = "nickname";
    //接收的人的昵称
    public static final String TONAME = "toname";
    public static final String URLPATH = "urlpath";
    public static final String PATH = "path";
    //举报
    public static final String REPORT = "report";
    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild an instance through
     * the protected Parcel constructor, and newArray to get an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<MsgBean> CREATOR = new Parcelable
            .Creator<MsgBean>() {
        @Override
        public MsgBean createFromParcel(Parcel source) {
            return new MsgBean(source);
        }

        @Override
        public MsgBean[] newArray(int size) {
            return new MsgBean[size];
        }
    };
    /**
     * Held only in memory: writeToParcel skips it and the Parcel constructor never sets it, so a
     * copy rebuilt from a Parcel has null here.
     */
    private IMCustomProgressDailog imCustomProgressDailog;
    private String id;
    private String conversationid;
    private String messageid;
    private String contenttype;
    private String contentbuffer;
    private String sendtime;
    private String issender;
    private String messageofunRead;
    private String sendMessagejson;
    private String sendmessagestart;
    private String nickname;
    private String toname;
    private String urlpath;
    private String path;
    /**
     * Primitive int, so it is 0 until set, and it is parcelled with writeInt and readInt rather
     * than as a string.
     */
    private int cur;
    private String report;
    /**
     * 拓展字段
     **/
    private String ext1;
    /**
     * Parcelled as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
     * true.
     */
    private boolean isReSend;
    private String fileId;
    /**
     * Parcelled and printed in toString, but getWidth and getHeight read the JSON payload instead
     * of these fields.
     */
    private String width;
    private String height;

    /**
     * Reads values in exactly the order writeToParcel writes them; Parcel data carries no names,
     * so adding, removing or reordering a field on one side only would shift every later value
     * into the wrong field.
     */
    protected MsgBean(Parcel in) {
        this.id = in.readString();
        this.conversationid = in.readString();
        this.messageid = in.readString();
        this.contenttype = in.readString();
        this.contentbuffer = in.readString();
        this.sendtime = in.readString();
        this.issender = in.readString();
        this.messageofunRead = in.readString();
        this.sendMessagejson = in.readString();
        this.sendmessagestart = in.readString();
        this.nickname = in.readString();
        this.toname = in.readString();
        this.urlpath = in.readString();
        this.path = in.readString();
        this.cur = in.readInt();
        this.report = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.ext1 = in.readString();
        this.isReSend = in.readByte() != 0;
        this.fileId = in.readString();
    }

    /**
     * No-argument constructor leaves every object field null, cur at 0 and isReSend false; callers
     * fill the bean through its setters.
     */
    public MsgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 values (19 strings, one int and one byte) in the order the Parcel constructor
     * reads them; imCustomProgressDailog is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.conversationid);
        dest.writeString(this.messageid);
        dest.writeString(this.contenttype);
        dest.writeString(this.contentbuffer);
        dest.writeString(this.sendtime);
        dest.writeString(this.issender);
        dest.writeString(this.messageofunRead);
        dest.writeString(this.sendMessagejson);
        dest.writeString(this.sendmessagestart);
        dest.writeString(this.nickname);
        dest.writeString(this.toname);
        dest.writeString(this.urlpath);
        dest.writeString(this.path);
        dest.writeInt(this.cur);
        dest.writeString(this.report);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.ext1);
        dest.writeByte(this.isReSend ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileId);
    }

    public IMCustomProgressDailog getImCustomProgressDailog() {
        return imCustomProgressDailog;
    }

    public void setImCustomProgressDailog(IMCustomProgressDailog imCustomProgressDailog) {
        this.imCustomProgressDailog = imCustomProgressDailog;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isReSend() {
        return isReSend;
    }

    public void setReSend(boolean reSend) {
        isReSend = reSend;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationid() {
        return conversationid;
    }

    public void setConversationid(String conversationid) {
        this.conversationid = conversationid;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getContentbuffer() {
        return contentbuffer;
    }

    public void setContentbuffer(String contentbuffer) {
        this.contentbuffer = contentbuffer;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getIssender() {
        return issender;
    }

    public void setIssender(String issender) {
        this.issender = issender;
    }

    public String getMessageofunRead() {
        return messageofunRead;
    }

    public void setMessageofunRead(String messageofunRead) {
        this.messageofunRead = messageofunRead;
    }

    public String getSendMessagejson() {
        return sendMessagejson;
    }

    public void setSendMessagejson(String sendMessagejson) {
        this.sendMessagejson = sendMessagejson;
    }

    public String getSendmessagestart() {
        return sendmessagestart;
    }

    public void setSendmessagestart(String sendmessagestart) {
        this.sendmessagestart = sendmessagestart;
    }

    /**
     * Parses sendMessagejson afresh on every call and returns its userId value as text; a
     * malformed payload or a missing key raises JSONException, whose trace is printed before the
     * method returns an empty string. The other single-key getters below follow the same pattern
     * with their own key.
     */
    public String getUserId() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Not the same as getNickname: this reads the nickName key of the JSON payload, while
     * getNickname returns the nickname field.
     */
    public String getNickName() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("nickName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOrgId() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("orgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPortrait() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("portrait");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getGroupId() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("groupId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getGroupName() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("groupName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOrgName() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("orgName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getGroupType() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("groupType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getTo() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("to");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getMessageType() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("messageType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSize() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Starts from "160" and keeps it when parsing or lookup fails, and an empty value that is
     * present is also replaced; for example {"width":"320"} gives "320", while {"width":""} or a
     * payload with no width gives "160".
     */
    public String getWidth() {
        String msg = "160";
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            msg= jsonObject.getString("width");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty treats both null and an empty string as empty.
        if (TextUtils.isEmpty(msg)) {
            msg = "160";
        }
        return msg;
    }

    /**
     * 消息的高度
     */
    public String getHeight() {
        // Same fallback scheme as getWidth with "300" as the default: {} gives "300" and
        // {"height":"480"} gives "480".
        String msg = "300";
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            msg= jsonObject.getString("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "300";
        }
        return msg;
    }

    /**
     * Uses the same rules as getWidth with "0" as the default, so an absent, empty or unparsable
     * length yields "0" rather than an empty string.
     */
    public String getLength() {
        String msg = "0";
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            msg= jsonObject.getString("length");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "0";
        }
        return msg;
    }

    public String getParam() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("param");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Two parse steps: the link value is read as text and parsed again as its own JSON object,
     * then action is read from it; a failure at either step prints the trace and returns an empty
     * string. getMsgAppId and getLinkUrl do the same for appid and url.
     */
    public String getMsgAction() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            JSONObject json=new JSONObject(jsonObject.getString("link"));
            return json.getString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getMsgAppId() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            JSONObject json=new JSONObject(jsonObject.getString("link"));
            return json.getString("appid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getLinkUrl() {
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            JSONObject json=new JSONObject(jsonObject.getString("link"));
            return json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Reads msgId from the payload; this is separate from getMessageid, which returns the
     * messageid field.
     */
    public String getMsgId(){
        try {
            JSONObject jsonObject = new JSONObject(sendMessagejson);
            return jsonObject.getString("msgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Prints the stored fields but leaves out ext1, isReSend, fileId and the dialog; the
     * JSON-backed values appear only inside the sendMessagejson text.
     */
    @Override
    public String toString() {
        return "MsgBean{" +
                "id='" + id + '\'' +
                ", conversationid='" + conversationid + '\'' +
                ", messageid='" + messageid + '\'' +
                ", contenttype='" + contenttype + '\'' +
                ", contentbuffer='" + contentbuffer + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", issender='" + issender + '\'' +
                ", messageofunRead='" + messageofunRead + '\'' +
                ", sendMessagejson='" + sendMessagejson + '\'' +
                ", sendmessagestart='" + sendmessagestart + '\'' +
                ", nickname='" + nickname + '\'' +
                ", toname='" + toname + '\'' +
                ", urlpath='" + urlpath + '\'' +
                ", path='" + path + '\'' +
                ", cur=" + cur +
                ", report='" + report + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
