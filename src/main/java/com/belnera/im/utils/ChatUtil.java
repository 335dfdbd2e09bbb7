/*
 * Keeps per-conversation chat state for an IM client: it wipes a conversation's stored messages
 * and notifies listeners, persists unsent input drafts and the last-viewed message id in
 * SharedPreferences, records screenshot-notice state, and derives conversation ids from a message
 * type. Drafts make a round trip: saveDraft writes one preference entry per field under keys
 * prefixed by the conversation id, getDraft reads them back into a map that holds only non-empty
 * values, and getRecordCommonChatData rebuilds a RecordCommonChatData from that map. clearDraft
 * blanks the same keys, so a later getDraft returns an empty map. Most methods read the
 * application context from InitIMManager, so it must be initialised before they are called.
 */
package com.belnera.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.ClearCacheImgCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageCallBack;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.model.entity.RecentlyMsgBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatUtil {

    private String reportType;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * Removes every stored message of a conversation and tells the UI about it. Nothing happens,
     * and no listener is called, when the conversation has no messages.
     */
    public static void clearContent(Context context, String conversionId, boolean isCallback) {
        MsgDataManager manager = MsgDataManager.getInstance(context);
        if (manager.getCount(conversionId) != 0) {//有才执行
            // The last message is read and converted before any deletion, because the delete calls
            // below remove it and nothing would be left to build the recent-chat entry from.
            MsgBean bean = manager.getLastMsg(conversionId);
            RecentlyMsgBean recentlyMsgBean = HandlerData.msgBeanToRecentlyMsgBean(true, bean);
            if (isCallback) {
                // The meeting-room notification goes out only when the caller asks for it with
                // isCallback; the data deletion below runs either way.
                HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
            }
            //先删除聊天记录
            manager.DelMsgByConversitionId(conversionId);
            //删除最后一条消息
            manager.DelLastMsg(conversionId);
            //清除缓存目录
            ArrayList<ClearCacheImgCallBack> mClearCacheImgCallBackList = ChatCallbackManager.getInstance().getmClearCacheImgCallBackList();
            if (mClearCacheImgCallBackList != null) {
                try {
                    // Walks the listener list from the end, so a listener that removes itself from
                    // the list during its callback does not shift an entry that has not been
                    // called yet. Null entries are skipped.
                    for (int k = mClearCacheImgCallBackList.size() - 1; k >= 0; k--) {
                        ClearCacheImgCallBack mClearCacheImgCallBack = mClearCacheImgCallBackList.get(k);
                        if (mClearCacheImgCallBack != null) {
                            mClearCacheImgCallBack.onClearCacheImg(conversionId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //通知页面刷新
            ArrayList<IMMessageCallBack> messageCallBackArrayList = ChatCallbackManager.getInstance().getmIMMessageCallBack();
            if (messageCallBackArrayList != null) {
                try {
                    // Same reverse walk as the cache listeners; each listener learns that every
                    // message of this conversation is gone.
                    for (int k = messageCallBackArrayList.size() - 1; k >= 0; k--) {
                        IMMessageCallBack imMessageCallBack = messageCallBackArrayList.get(k);
                        if (imMessageCallBack != null) {
                            imMessageCallBack.onDeleteAllMessage(conversionId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Blanks each draft field of the conversation in the "info" preferences rather than removing
     * it. getDraft treats an empty string as absent, so the draft then reads back as an empty map.
     */
    public static void clearDraft(String conversioId) {
        SharedPreferences draftInfo = InitIMManager.getInstance().getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = draftInfo.edit();

        et.putString(conversioId + "txt", "");
        et.putString(conversioId + "ext1", "");
        et.putString(conversioId + "groupname", "");
        et.putString(conversioId + "lianid", "");
        et.putString(conversioId + "messagetype", "");
        et.putString(conversioId + "orgid", "");
        et.putString(conversioId + "orgname", "");
        et.putString(conversioId + "target", "");
        et.putString(conversioId + "toname", "");
        et.putString(conversioId + "toppriovity", "");
        et.putString(conversioId + "uid", "");
        et.putString(conversioId + "usericon", "");
        et.putString(conversioId + "userid", "");
        et.putString(conversioId + "username", "");
        et.putString(conversioId + "conversionId", "");

        // commit writes synchronously, so a getDraft straight after this call already sees the
        // blank values.
        et.commit();
    }

    /**
     * Stores the draft text and every field of recordCommonChatData under the key conversioId plus
     * a fixed suffix. For id "42_1" the text goes under "42_1txt". recordCommonChatData must not
     * be null. A null getter result passed to putString removes that key, and it then reads back
     * as missing.
     */
    public static void saveDraft(String conversioId, String drfatStr, RecordCommonChatData recordCommonChatData) {
        SharedPreferences draftInfo = InitIMManager.getInstance().getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = draftInfo.edit();

        et.putString(conversioId + "txt", drfatStr);
        et.putString(conversioId + "ext1", recordCommonChatData.getExt1());
        et.putString(conversioId + "groupname", recordCommonChatData.getGroup_name());
        et.putString(conversioId + "lianid", recordCommonChatData.getLian_id());
        et.putString(conversioId + "messagetype", recordCommonChatData.getMessage_type());
        et.putString(conversioId + "orgid", recordCommonChatData.getOrg_id());
        et.putString(conversioId + "orgname", recordCommonChatData.getOrg_name());
        et.putString(conversioId + "target", recordCommonChatData.getTarget());
        et.putString(conversioId + "toname", recordCommonChatData.getToname());
        et.putString(conversioId + "toppriovity", recordCommonChatData.getTop_priovity());
        et.putString(conversioId + "uid", recordCommonChatData.getUid());
        et.putString(conversioId + "usericon", recordCommonChatData.getUser_icon());
        et.putString(conversioId + "userid", recordCommonChatData.getUser_id());
        et.putString(conversioId + "username", recordCommonChatData.getUser_name());
        // The conversation id is stored as a value too, so the map from getDraft carries it under
        // "conversionId".
        et.putString(conversioId + "conversionId", conversioId);
        et.commit();
    }

    /**
     * Reads the fields written by saveDraft back from the "info" preferences. A key that is
     * missing or holds an empty string is left out of the map, so a conversation with no draft, or
     * one cleared by clearDraft, gives an empty map and never null.
     */
    public static HashMap<String, String> getDraft(String conversioId) {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences draftInfo = InitIMManager.getInstance().getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        String txt = draftInfo.getString(conversioId + "txt", "");
        String ext1 = draftInfo.getString(conversioId + "ext1", "");
        String groupname = draftInfo.getString(conversioId + "groupname", "");
        String lianid = draftInfo.getString(conversioId + "lianid", "");
        String messagetype = draftInfo.getString(conversioId + "messagetype", "");
        String orgid = draftInfo.getString(conversioId + "orgid", "");
        String orgname = draftInfo.getString(conversioId + "orgname", "");
        String target = draftInfo.getString(conversioId + "target", "");
        String toname = draftInfo.getString(conversioId + "toname", "");
        String toppriovity = draftInfo.getString(conversioId + "toppriovity", "");
        String uid = draftInfo.getString(conversioId + "uid", "");
        String usericon = draftInfo.getString(conversioId + "usericon", "");
        String userid = draftInfo.getString(conversioId + "userid", "");
        String username = draftInfo.getString(conversioId + "username", "");
        String conversionId = draftInfo.getString(conversioId + "conversionId", "");
        if (!TextUtils.isEmpty(txt)) {
            map.put("txt", txt);
        }
        if (!TextUtils.isEmpty(ext1)) {
            map.put("ext1", ext1);
        }
        if (!TextUtils.isEmpty(groupname)) {
            map.put("groupname", groupname);
        }
        if (!TextUtils.isEmpty(lianid)) {
            map.put("lianid", lianid);
        }
        if (!TextUtils.isEmpty(messagetype)) {
            map.put("messagetype", messagetype);
        }
        if (!TextUtils.isEmpty(orgid)) {
            map.put("orgid", orgid);
        }
        if (!TextUtils.isEmpty(orgname)) {
            map.put("orgname", orgname);
        }
        if (!TextUtils.isEmpty(target)) {
            map.put("target", target);
        }
        if (!TextUtils.isEmpty(toname)) {
            map.put("toname", toname);
        }
        if (!TextUtils.isEmpty(toppriovity)) {
            map.put("toppriovity", toppriovity);
        }
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        if (!TextUtils.isEmpty(usericon)) {
            map.put("usericon", usericon);
        }
        if (!TextUtils.isEmpty(userid)) {
            map.put("userid", userid);
        }
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(conversionId)) {
            map.put("conversionId", conversionId);
        }
        return map;
    }

    /**
     * Builds a RecordCommonChatData from a getDraft map through the chained setters. Any key
     * absent from the map leaves that field null. The "conversionId" entry fills conversition_id.
     */
    public static RecordCommonChatData getRecordCommonChatData(HashMap<String, String> map) {
        RecordCommonChatData recordCommonChatData = new RecordCommonChatData()
                .setExt1(map.get("ext1"))
                .setGroup_name(map.get("groupname"))
                .setLian_id(map.get("lianid"))
                .setMessage_type(map.get("messagetype"))
                .setOrg_id(map.get("orgid"))
                .setOrg_name(map.get("orgname"))
                .setTarget(map.get("target"))
                .setToname(map.get("toname"))
                .setTop_priovity(map.get("toppriovity"))
                .setUid(map.get("uid"))
                .setUser_icon(map.get("usericon"))
                .setUser_id(map.get("userid"))
                .setUser_name(map.get("username"))
                .setConversition_id(map.get("conversionId"));

        return recordCommonChatData;
    }

    //获取当前页面最后一条消息
    public static String getCurPageLastMsgId(String conversioId) {
        // Uses a separate "lastmsgid" preferences file keyed by the bare conversation id, and
        // returns "" when no id has been saved for that conversation.
        return InitIMManager.getInstance().getContext().getSharedPreferences("lastmsgid", Context.MODE_PRIVATE).getString(conversioId, "");
    }

    //保存当前页面最后一条消息
    public static void saveCurPageLastMsgId(String conversioId, String msgid) {
        SharedPreferences draftInfo = InitIMManager.getInstance().getContext().getSharedPreferences("lastmsgid", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = draftInfo.edit();
        // A later save for the same conversation replaces the earlier id, so only one last-message
        // id is kept per conversation.
        et.putString(conversioId, msgid);
        et.commit();
    }

    //保存截屏的时间和是否已经通知过
    public static void saveScreenInfo(long time, boolean isShow) {
        // The screenshot state is a single global entry in "screeninfo" rather than one entry per
        // conversation, so each call replaces the previous time and flag.
        SharedPreferences sp = InitIMManager.getInstance().getContext().getSharedPreferences("screeninfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putLong("time", time);
        et.putBoolean("isShow", isShow);
        et.commit();
    }

    //获取截屏的时间和是否已经通知过
    public static HashMap getScreenInfo() {
        SharedPreferences sp = InitIMManager.getInstance().getContext().getSharedPreferences("screeninfo", Context.MODE_PRIVATE);
        HashMap map = new HashMap();
        map.put("isShow", sp.getBoolean("isShow", true));
        map.put("time", sp.getLong("time", System.currentTimeMillis()));
        return map;
    }

    /**
     * 根据消息类型生成会话ID
     */
    public static String generateConversationId(long targetUserId, long conversationLianId, String messagetype) {
        // Stays "" for any message type not listed in the switch, so an unknown type yields an
        // empty id.
        String result = "";
        switch (IMUtils.getNoEmptyStr(messagetype)) {
            case "1":
                // Type "1" joins the target user id with the type string itself, so user 42 gives
                // "42_1".
                result = targetUserId + "_" + messagetype;
                break;
            case "2":
            case "3":
                // Types "2" and "3" key the id by the lian id instead, so lian id 7 with type "3"
                // gives "7_3".
                result = conversationLianId + "_" + messagetype;
                break;
            case "10":
            case "11":
                // Types "10" and "11" map onto the same id as type "1" for the same target user.
                // For example, user 42 with type "11" gives "42_1", so those messages share one
                // conversation.
                result = targetUserId + "_1";
                break;
            case "12":
                // Type "12" folds into the type-"2" id of the same lian id, so lian id 7 gives
                // "7_2"; type "13" likewise folds into "_3".
                result = conversationLianId + "_2";
                break;
            case "13":
                result = conversationLianId + "_3";
                break;
        }
        return result;
    }

    /**
     * Holds the fields a draft saves alongside its text. Every setter returns this so that
     * getRecordCommonChatData can fill an instance in a single chained expression. All fields stay
     * null until they are set.
     */
    static public class RecordCommonChatData {
        private String user_name;
        private String user_icon;
        private String user_id;
        private String uid;
        private String message_type;
        private String group_name;
        private String org_name;
        private String top_priovity;
        private String lian_id;
        private String org_id;
        /**
         * Filled from the "conversionId" draft entry, which saveDraft writes from its conversioId
         * argument rather than from this field.
         */
        private String conversition_id;
        private String target;
        private String toname;
        private String ext1;

        public String getUser_name() {
            return user_name;
        }

        public RecordCommonChatData setUser_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public RecordCommonChatData setUser_icon(String user_icon) {
            this.user_icon = user_icon;
            return this;
        }

        public String getUser_id() {
            return user_id;
        }

        public RecordCommonChatData setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public RecordCommonChatData setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getMessage_type() {
            return message_type;
        }

        public RecordCommonChatData setMessage_type(String message_type) {
            this.message_type = message_type;
            return this;
        }

        public String getGroup_name() {
            return group_name;
        }

        public RecordCommonChatData setGroup_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public String getOrg_name() {
            return org_name;
        }

        public RecordCommonChatData setOrg_name(String org_name) {
            this.org_name = org_name;
            return this;
        }

        public String getTop_priovity() {
            return top_priovity;
        }

        public RecordCommonChatData setTop_priovity(String top_priovity) {
            this.top_priovity = top_priovity;
            return this;
        }

        public String getLian_id() {
            return lian_id;
        }

        public RecordCommonChatData setLian_id(String lian_id) {
            this.lian_id = lian_id;
            return this;
        }

        public String getOrg_id() {
            return org_id;
        }

        public RecordCommonChatData setOrg_id(String org_id) {
            this.org_id = org_id;
            return this;
        }

        public String getConversition_id() {
            return conversition_id;
        }

        public RecordCommonChatData setConversition_id(String conversition_id) {
            this.conversition_id = conversition_id;
            return this;
        }

        public String getTarget() {
            return target;
        }

        public RecordCommonChatData setTarget(String target) {
            this.target = target;
            return this;
        }

        public String getToname() {
            return toname;
        }

        public RecordCommonChatData setToname(String toname) {
            this.toname = toname;
            return this;
        }

        public String getExt1() {
            return ext1;
        }

        public RecordCommonChatData setExt1(String ext1) {
            this.ext1 = ext1;
            return this;
        }
    }
}
