/*
 * Builds outgoing chat messages, parses incoming JSON batches, and hands the results to the
 * database and to registered UI callbacks. Each creation path fills a MsgBean with a random UUID
 * id and a millisecond send time. Routing metadata goes into a JSON string built by dateToJson,
 * which msgBeanToRecentlyMsgBean and publishdateToJson read back later. parserData removes
 * duplicates using InitIMManager's set and backset, splits entries into normal and command
 * entries, persists them, and posts every callback dispatch to the main looper through notifyChat
 * and notifyMeetRoom. The static newsOldBeanArray shares the last batch parsed with ratateConsumer
 * false, and getTransferData returns it.
 */
package com.belnera.im.model.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnera.component.BaseApplication;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.Isolationlayer.IMDialogUtils;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMToastUtils;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.IMMessageCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageStatusCallBack;
import com.belnera.im.control.base.messagecallback.IMRecentlyMessageCallBack;
import com.belnera.im.control.view.IMCustomProgressDailog;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.model.entity.RecentlyMsgBean;
import com.belnera.im.model.entity.StatusBean;
import com.belnera.im.utils.ChatUtil;
import com.belnera.im.utils.ChatUtil.RecordCommonChatData;
import com.belnera.im.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的创建、解析与分发
 */
public class HandlerData {

    /**
     * 新旧消息传递使用
     */
    private static ArrayList<MsgBean> newsOldBeanArray = new ArrayList<MsgBean>();


    /**
     * 创建上层消息(普通的文字消息)
     *
     * @return 构建发送的消息体
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content) {
        // Text message path. Every media, cancel and card slot is passed as an empty string, and
        // the dialog as null. The stored JSON therefore still carries every key that
        // msgBeanToRecentlyMsgBean and publishdateToJson read back, and those reads would throw on
        // a missing key.
        return createMsg(commonChatData, message_type, content, "", "", "", "", "", "", "",
                "", null);
    }

    /**
     * 创建上层消息(带本地路径)
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String stickid) {
        // The fourth argument goes into the local path slot (loaclPath) of the full builder, not
        // into fileId. For content type "6", publishdateToJson later sends that path as "eid" next
        // to the text.
        return createMsg(commonChatData, message_type, content, "", stickid, "", "", "", "", "", "",
                null);
    }


    /**
     * 创建上层消息(语音消息)
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String urlPath, String loaclPath, String duration, String size) {

        // This signature takes duration before size, but the full builder takes size before
        // duration. The call swaps them back, so the stored JSON gets "size"=size and
        // "length"=duration. Width and height stay empty for voice.
        return createMsg(commonChatData, message_type, content, urlPath, loaclPath, "", "", size, duration, "", "", null);
    }

    /**
     * 创建上层消息(图片消息)
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String urlPath, String loaclPath, String width, String height, String size) {
        // Image path with no duration. For content type "2", publishdateToJson parses width and
        // height with Integer.valueOf, so callers must pass integer strings such as "640" and
        // "480", not empty values.
        return createMsg(commonChatData, message_type, content, urlPath, loaclPath, width, height, size, "", "", "", null);
    }

    /**
     * 创建上层消息(撤回消息)
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String cancelMessageId, String fileId, IMCustomProgressDailog imCustomProgressDailog) {
        // Recall path. A non-empty cancelMessageId makes getMessageType map message type
        // "1"/"2"/"3" to "11"/"12"/"13", and is stored as "msgId" in the JSON. The progress dialog
        // stays on the bean so that handlerCancelData can dismiss it once the publish result is
        // known.
        return createMsg(commonChatData, message_type, content, "", "", "", "", "", "", cancelMessageId, fileId,
                imCustomProgressDailog);
    }

    /**
     * 创建上层消息(卡片消息)
     */
    public static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String pic, String link, String param) {
        // Card path. pic, link and param travel through to the JSON. When the content type is "9"
        // or "9_1", the full builder returns the bean without saving or notifying, so the caller
        // decides what happens next.
        return createMsg(commonChatData, message_type, content, "", "", "", "", "", "", "", "", null, pic, link,
                param);
    }


    /**
     * 创建发送重新发送的消息体
     *
     * @param message 原消息
     */
    public static void createMsg(MsgBean message, String messageType, Context context) {
        // Resend builds a distinct record: new UUID and timestamp, content and routing fields
        // copied from the original, and send status reset to "1" before the new bean is saved and
        // published.
        String messageId = String.valueOf(UUID.randomUUID());
        String sendTime = String.valueOf(System.currentTimeMillis());
        MsgBean newMessage = new MsgBean();
        newMessage.setContenttype(messageType);
        newMessage.setContentbuffer(message.getContentbuffer());
        newMessage.setUrlpath(message.getUrlpath());
        newMessage.setPath(message.getPath());
        newMessage.setFileId(message.getFileId());
        newMessage.setImCustomProgressDailog(message.getImCustomProgressDailog());
        newMessage.setMessageid(messageId);
        newMessage.setSendtime(sendTime);
        newMessage.setIssender(message.getIssender());
        newMessage.setMessageofunRead(message.getMessageofunRead());
        newMessage.setReport(message.getReport());
        newMessage.setSendmessagestart("1");
        newMessage.setNickname(message.getNickName());
        newMessage.setToname(message.getToname());
        newMessage.setConversationid(message.getConversationid());
        newMessage.setExt1(message.getExt1());
        // The original's stored JSON is reused as is. The resend keeps the same target, message
        // type and media metadata, and publishdateToJson will produce the same routing fields.
        String to = message.getSendMessagejson();

        newMessage.setSendMessagejson(to);
        ////写入数据库
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).SaveMsg(newMessage);
        ////缓存的数据写入到数据中
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).saveOrUpdateMsg(newMessage);
        ///刷新the meeting room
        notifyMeetRoom(msgBeanToRecentlyMsgBean(false, newMessage), Constant.SEND);
        ///刷新 MsgBean
        notifyChat(newMessage, Constant.CHATSEND);
        // Publishing is called only after the database writes and after both notifications have
        // been posted. The notifications run later on the main thread, so UI callbacks may see the
        // message before or after this call returns.
        ChatEngine.publishMessage(newMessage, context);
    }

    /**
     * 创建上层消息(语音消息+图片消息)
     */
    private static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                    String content, String urlPath, String loaclPath, String width, String height, String size, String duration, String msgId, String fileId, IMCustomProgressDailog imCustomProgressDailog) {
        // Fills the card-only slots (pic, link, param) with empty strings so that all non-card
        // overloads reach the single full builder.
        return createMsg(commonChatData, message_type, content, urlPath, loaclPath, width, height, size, duration, msgId, fileId, imCustomProgressDailog, "", "", "");
    }

    /**
     * 创建卡片消息实体
     *
     * @param fileId  卡片的图片
     * @param title   卡片的标题
     * @param content 卡片的文字
     * @param link    点击进入的链接
     * @return 构建发送的消息体
     */
    public static MsgBean createCardMsg(String user_name, String to_name, String con_id, String user_id, String org_id,
                                        String source, String to, String org_name, String fileId, String title, String content, String link,
                                        String param) {

        // Standalone card builder. The content type is fixed at "9", the sender flag is "1", and
        // unlike the generic builder this path always saves and notifies, whatever the card's
        // content type.
        String messageId = String.valueOf(UUID.randomUUID());
        String sendTime = String.valueOf(System.currentTimeMillis());
        MsgBean message_temp = new MsgBean();
        message_temp.setContenttype("9");
        message_temp.setContentbuffer(content);
        message_temp.setUrlpath("");
        message_temp.setPath("");
        // The card title is stored in the fileId field. For content type "9", publishdateToJson
        // reads bean.getFileId() back and sends it as "title".
        message_temp.setFileId(title);
        message_temp.setImCustomProgressDailog(null);
        message_temp.setMessageid(messageId);
        message_temp.setSendtime(sendTime);
        message_temp.setIssender("1");
        message_temp.setMessageofunRead("1");
        message_temp.setReport("0");
        message_temp.setSendmessagestart("1");
        message_temp.setNickname(user_name);
        message_temp.setToname(to_name);
        message_temp.setConversationid(con_id);
        message_temp.setExt1("");


        // Uses the overload that also writes source and title. The card image id (fileId) goes
        // into the "pic" slot. Width, height, size and length are "0", not empty. groupType and
        // messageType are both "1" here, not computed by getMessageType.
        String sendmessage_json = dateToJson(user_id, user_name, org_id, "", "", "", "1", to, "1", org_name, "0", "0", "0", "0", "", fileId, link, param, true, source, title);
        message_temp.setSendMessagejson(sendmessage_json);
        ////写入数据库
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).SaveMsg(message_temp);
        ////缓存的数据写入到数据中
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).saveOrUpdateMsg(message_temp);
        ///刷新the meeting room
        notifyMeetRoom(msgBeanToRecentlyMsgBean(message_temp), Constant.SEND);
        ///刷新 MsgBean
        notifyChat(message_temp, Constant.CHATSEND);
        // The recent-list entry was built with the one-argument converter above, so it is posted
        // with unread "0", unlike the generic builder, which computes unread from the open
        // conversation.
        return message_temp;
    }

    /**
     * 创建上层消息,非回执、撤回、卡片消息时写入数据库并通知
     */
    private static MsgBean createMsg(RecordCommonChatData commonChatData, String message_type,
                                     String content, String urlPath, String loaclPath, String width, String height, String size, String duration, String cancelMessageId, String fileId,
                                     IMCustomProgressDailog imCustomProgressDailog, String pic, String link, String param) {

        // Shared builder for every public createMsg overload. The id is a fresh UUID, the send
        // time is the current epoch milliseconds as a string, and sender, unread, report and
        // status start at "1", "1", "0" and "1".
        String messageId = String.valueOf(UUID.randomUUID());
        String sendTime = String.valueOf(System.currentTimeMillis());
        MsgBean message = new MsgBean();
        message.setContenttype(message_type);
        message.setContentbuffer(content);
        message.setUrlpath(urlPath);
        message.setPath(loaclPath);
        message.setFileId(fileId);
        message.setImCustomProgressDailog(imCustomProgressDailog);
        message.setMessageid(messageId);
        message.setSendtime(sendTime);
        message.setIssender("1");
        message.setMessageofunRead("1");
        message.setReport("0");
        message.setSendmessagestart("1");
        message.setNickname(commonChatData.getUser_name());
        message.setToname(commonChatData.getToname());
        message.setConversationid(commonChatData.getConversition_id());
        message.setExt1(commonChatData.getExt1());
        // groupType is always "1" for locally created messages. messageType comes from
        // getMessageType, so a recall in a chat of message type "2" is stored with messageType
        // "12".
        String sendmessage_json = dateToJson(commonChatData.getUser_id(), commonChatData.getUser_name(), commonChatData.getOrg_id(), commonChatData.getUser_icon(),
                commonChatData.getLian_id(), commonChatData.getGroup_name(),
                "1", commonChatData.getTarget(), getMessageType(commonChatData, cancelMessageId), commonChatData.getOrg_name(), width, height, size, duration, cancelMessageId, pic,
                link, param, true);
        message.setSendMessagejson(sendmessage_json);
        // Content types "10", "11", "9" and "9_1" are built but not persisted or announced here.
        // For "11", handlerCancelData saves and notifies only after the publish status ends with
        // "2".
        if (!message.getContenttype().equals("10") && !message.getContenttype().equals("11")
                && !message.getContenttype().equals("9") && !message.getContenttype().equals("9_1")) {
            ////写入数据库
            MsgDataManager.getInstance(InitIMManager.getInstance()
                    .getContext()).SaveMsg(message);
            ////缓存的数据写入到数据中
            MsgDataManager.getInstance(InitIMManager.getInstance()
                    .getContext()).saveOrUpdateMsg(message);
            ///刷新the meeting room
            notifyMeetRoom(msgBeanToRecentlyMsgBean(false, message), Constant.SEND);
            ///刷新 MsgBean
            notifyChat(message, Constant.CHATSEND);
        }

        // The bean is returned in every case. For persisted types, the notifications have already
        // been queued on the main looper.
        return message;
    }

    /**
     * 创建上层消息(草稿)
     *
     * @param commonChatData 基础消息体
     */
    public static MsgBean createDraftMsg(RecordCommonChatData commonChatData, String content,
                                         String messageId, String sendTime, boolean isChat) {
        // Draft bean. Id and send time come from the caller instead of being generated, and
        // nothing is saved or notified. The content type is fixed at "1", so the draft is
        // previewed as plain text.
        MsgBean message = new MsgBean();
        message.setContenttype("1");
        message.setContentbuffer(content);
        message.setUrlpath("");
        message.setPath("");
        message.setFileId("");
        message.setImCustomProgressDailog(null);
        message.setMessageid(messageId);
        message.setSendtime(sendTime);
        message.setIssender("1");
        message.setMessageofunRead("1");
        message.setReport("0");
        message.setSendmessagestart("1");
        message.setNickname(commonChatData.getUser_name());
        message.setToname(commonChatData.getToname());
        message.setConversationid(commonChatData.getConversition_id());
        message.setExt1(commonChatData.getExt1());
        // Uses the overload without a title. That variant writes "source" as an empty string and
        // has no "title" key, and isChat is passed through as given.
        String sendmessage_json = dateToJson(commonChatData.getUser_id(), commonChatData.getUser_name(), commonChatData.getOrg_id(), commonChatData
                .getUser_icon(), commonChatData.getLian_id(),
                commonChatData.getGroup_name(),
                "1", commonChatData.getTarget(), getMessageType(commonChatData, ""), commonChatData.getOrg_name(),
                "", "", "", "", "", "", "", "", isChat);
        message.setSendMessagejson(sendmessage_json);
        return message;
    }


    /**
     * 创建信息添加到 recentlymsg
     */
    public static RecentlyMsgBean createRecentlyMsg(RecordCommonChatData commonChatData, String content,
                                                    String time, String message_unread,
                                                    String content_type, String is_sender, String message_id) {
        // Builds a recent-list entry directly from chat data rather than from a stored message.
        // The preview text is chosen from content_type, and a pending draft then replaces it.
        RecentlyMsgBean mRecentlyMsgBean = new RecentlyMsgBean();
        // Preview by content type: "2" and "3" become fixed placeholders, and "6" is wrapped in
        // brackets, so content "smile" gives "[smile]". "11" and every other type show the content
        // unchanged.
        if (content_type.equals("1")) {
            mRecentlyMsgBean.setContent(content);

        } else if (content_type.equals("2")) {
            mRecentlyMsgBean.setContent("[图片]");

        } else if (content_type.equals("3")) {
            mRecentlyMsgBean.setContent("[语音]");

        } else if (content_type.equals("6")) {
            mRecentlyMsgBean.setContent("[" + content + "]");

        } else if (content_type.equals("11")) {
            mRecentlyMsgBean.setContent(content);
        } else {
            mRecentlyMsgBean.setContent(content);
        }
        mRecentlyMsgBean.setTime(time);
        mRecentlyMsgBean.setMessage_unread(message_unread);
        mRecentlyMsgBean.setContent_type(content_type);
        mRecentlyMsgBean.setIs_sender(is_sender);
        mRecentlyMsgBean.setMessage_id(message_id);
        mRecentlyMsgBean.setOrg_id(commonChatData.getOrg_id());
        mRecentlyMsgBean.setLian_id(commonChatData.getLian_id());
        mRecentlyMsgBean.setGroup_name(commonChatData.getGroup_name());
        mRecentlyMsgBean.setMessage_type(commonChatData.getMessage_type());
        mRecentlyMsgBean.setOrg_name(commonChatData.getOrg_name());
        mRecentlyMsgBean.setTop_priovity(commonChatData.getTop_priovity());
        mRecentlyMsgBean.setUid(commonChatData.getUid());
        mRecentlyMsgBean.setUser_icon(commonChatData.getUser_icon());
        mRecentlyMsgBean.setUser_id(commonChatData.getUser_id());
        mRecentlyMsgBean.setUser_name(commonChatData.getUser_name());
        mRecentlyMsgBean.setTarget(commonChatData.getTarget());
        mRecentlyMsgBean.setToname(commonChatData.getToname());
        mRecentlyMsgBean.setConversition_id(commonChatData.getConversition_id());
        mRecentlyMsgBean.setExt1(commonChatData.getExt1());
        // If ChatUtil.getDraft returns a map whose "txt" is non-empty, the preview becomes a red
        // HTML draft tag followed by that text. A draft "hi" gives the tag plus "hi", whatever
        // content type was set above.
        HashMap<String, String> map = ChatUtil.getDraft(commonChatData.getConversition_id());
        String init_txt = "";
        if (!map.isEmpty()) {
            init_txt = map.get("txt");
        }
        if (!TextUtils.isEmpty(init_txt)) {
            mRecentlyMsgBean.setContent("<font color='#FF0000' size='14'>[草稿]</font>" + init_txt);
        }
        return mRecentlyMsgBean;
    }

    /**
     * MsgBean 转化为 recentlyMsgBean
     */
    public static RecentlyMsgBean msgBeanToRecentlyMsgBean(boolean isclear, MsgBean msgbean) {
        // Defaults are empty strings so that a JSON failure still yields a bean. getString throws
        // on the first missing key, so fields read before that key keep their values and later
        // ones stay empty.
        String userId = "";
        String orgId = "";
        String portrait = "";
        String groupId = "";
        String groupName = "";
        String to = "";
        String messageType = "";
        String orgName = "";
        try {
            JSONObject obj = null;
            obj = new JSONObject(msgbean.getSendMessagejson());
            userId = obj.getString("userId");
            orgId = obj.getString("orgId");
            portrait = obj.getString("portrait");
            groupId = obj.getString("groupId");
            groupName = obj.getString("groupName");
            orgName = obj.getString("orgName");
            to = obj.getString("to");
            messageType = obj.getString("messageType");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The message id and sender flag are copied straight from the MsgBean. Org and group ids
        // come from the parsed JSON ("groupId" is stored as lian_id).
        RecentlyMsgBean mRecentlyMsgBean = new RecentlyMsgBean();
        mRecentlyMsgBean.setMessage_id(msgbean.getMessageid());
        mRecentlyMsgBean.setOrg_id(orgId);
        mRecentlyMsgBean.setLian_id(groupId);
        mRecentlyMsgBean.setIs_sender(msgbean.getIssender());

        // Same preview rules as createRecentlyMsg: placeholders for "2" and "3", brackets for "6",
        // and raw content for everything else.
        if (msgbean.getContenttype().equals("1")) {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());

        } else if (msgbean.getContenttype().equals("2")) {
            mRecentlyMsgBean.setContent("[图片]");

        } else if (msgbean.getContenttype().equals("3")) {
            mRecentlyMsgBean.setContent("[语音]");

        } else if (msgbean.getContenttype().equals("6")) {
            mRecentlyMsgBean.setContent("[" + msgbean.getContentbuffer() + "]");

        } else if (msgbean.getContenttype().equals("11")) {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());
        } else {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());
        }


        mRecentlyMsgBean.setContent_type(msgbean.getContenttype());
        mRecentlyMsgBean.setGroup_name(groupName);
        mRecentlyMsgBean.setMessage_type(messageType);
        mRecentlyMsgBean.setOrg_name(orgName);
        mRecentlyMsgBean.setTime(msgbean.getSendtime());
        mRecentlyMsgBean.setTop_priovity("");
        mRecentlyMsgBean.setUid(to);
        mRecentlyMsgBean.setUser_id(userId);
        // For received messages (issender "0"), the other party is the sender. Toname takes the
        // nickname, and target takes the JSON userId. For own messages, toname stays toname and
        // target is the JSON "to".
        mRecentlyMsgBean.setToname(msgbean.getIssender().equals("0") ? msgbean.getNickName() : msgbean.getToname());
        mRecentlyMsgBean.setUser_name(msgbean.getNickname());
        mRecentlyMsgBean.setUser_icon(portrait);
        mRecentlyMsgBean.setTarget(msgbean.getIssender().equals("0") ? userId : to);
        mRecentlyMsgBean.setConversition_id(msgbean.getConversationid());
        mRecentlyMsgBean.setExt1(msgbean.getExt1());
        // Unread is "0" only when at least one IM activity is registered and the message's
        // conversation id equals InitIMManager's current conversation. In every other case it is
        // "1".
        if (InitIMManager.getInstance().imactivitys.size() != 0) {
            if (msgbean.getConversationid().equals(InitIMManager
                    .getInstance().getConversitionID())) {
                mRecentlyMsgBean.setMessage_unread("0");
            } else {
                mRecentlyMsgBean.setMessage_unread("1");
            }
        } else {
            mRecentlyMsgBean.setMessage_unread("1");
        }

        // isclear runs after the unread calculation. It blanks the preview and forces unread to
        // "0", whatever was computed above.
        if (isclear) {
            mRecentlyMsgBean.setContent("");
            mRecentlyMsgBean.setMessage_unread("0");
        }
        // A non-empty draft replaces the whole result. A new entry is built from the draft map's
        // stored chat data with content type "1", sender "1" and an empty message id, keeping this
        // message's send time and the unread value computed above.
        HashMap<String, String> map = ChatUtil.getDraft(msgbean.getConversationid());
        String init_txt = "";
        if (!map.isEmpty()) {
            init_txt = map.get("txt");
        }
        if (!TextUtils.isEmpty(init_txt)) {
            return createRecentlyMsg(ChatUtil.getRecordCommonChatData(map), "<font color='#FF0000' size='14'>[草稿]</font>" + init_txt, msgbean.getSendtime(),
                    mRecentlyMsgBean.getMessage_unread(), "1", "1", "");
        }
        return mRecentlyMsgBean;
    }

    /**
     * MsgBean 转化为 recentlyMsgBean(未读数置为0)
     */
    public static RecentlyMsgBean msgBeanToRecentlyMsgBean(MsgBean msgbean) {
        // Same conversion as the two-argument version, except that unread is always "0" and there
        // is no isclear step. The draft check below can still replace the result.
        String userId = "";
        String orgId = "";
        String portrait = "";
        String groupId = "";
        String groupName = "";
        String to = "";
        String messageType = "";
        String orgName = "";
        try {
            JSONObject obj = null;
            obj = new JSONObject(msgbean.getSendMessagejson());
            userId = obj.getString("userId");
            orgId = obj.getString("orgId");
            portrait = obj.getString("portrait");
            groupId = obj.getString("groupId");
            groupName = obj.getString("groupName");
            orgName = obj.getString("orgName");
            to = obj.getString("to");
            messageType = obj.getString("messageType");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecentlyMsgBean mRecentlyMsgBean = new RecentlyMsgBean();
        mRecentlyMsgBean.setMessage_id(msgbean.getMessageid());
        mRecentlyMsgBean.setOrg_id(orgId);
        mRecentlyMsgBean.setLian_id(groupId);
        mRecentlyMsgBean.setIs_sender(msgbean.getIssender());

        if (msgbean.getContenttype().equals("1")) {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());

        } else if (msgbean.getContenttype().equals("2")) {
            mRecentlyMsgBean.setContent("[图片]");

        } else if (msgbean.getContenttype().equals("3")) {
            mRecentlyMsgBean.setContent("[语音]");

        } else if (msgbean.getContenttype().equals("6")) {
            mRecentlyMsgBean.setContent("[" + msgbean.getContentbuffer() + "]");

        } else if (msgbean.getContenttype().equals("11")) {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());
        } else {
            mRecentlyMsgBean.setContent(msgbean.getContentbuffer());
        }


        mRecentlyMsgBean.setContent_type(msgbean.getContenttype());
        mRecentlyMsgBean.setGroup_name(groupName);
        mRecentlyMsgBean.setMessage_type(messageType);
        mRecentlyMsgBean.setOrg_name(orgName);
        mRecentlyMsgBean.setTime(msgbean.getSendtime());
        mRecentlyMsgBean.setTop_priovity("");
        mRecentlyMsgBean.setUid(to);
        mRecentlyMsgBean.setUser_id(userId);
        mRecentlyMsgBean.setToname(msgbean.getIssender().equals("0") ? msgbean.getNickName() : msgbean.getToname());
        mRecentlyMsgBean.setUser_name(msgbean.getNickname());
        mRecentlyMsgBean.setUser_icon(portrait);
        mRecentlyMsgBean.setTarget(msgbean.getIssender().equals("0") ? userId : to);
        mRecentlyMsgBean.setConversition_id(msgbean.getConversationid());
        mRecentlyMsgBean.setExt1(msgbean.getExt1());
        // Unconditional "0": this variant does not look at the open activities or at the current
        // conversation id.
        mRecentlyMsgBean.setMessage_unread("0");

        // As in the other converter, a draft with non-empty "txt" returns a draft-based entry
        // instead, carrying this message's send time and unread "0".
        HashMap<String, String> map = ChatUtil.getDraft(msgbean.getConversationid());
        String init_txt = "";
        if (!map.isEmpty()) {
            init_txt = map.get("txt");
        }
        if (!TextUtils.isEmpty(init_txt)) {
            return createRecentlyMsg(ChatUtil.getRecordCommonChatData(map), "<font color='#FF0000' size='14'>[草稿]</font>" + init_txt, msgbean.getSendtime(),
                    mRecentlyMsgBean.getMessage_unread(), "1", "1", "");
        }
        return mRecentlyMsgBean;
    }

    /**
     * 消息实体序列化(解析得到的数据)
     *
     * @param message(接受到的数据 json)
     */
    public static void parserData(final Context context, final String message) {

        // Asynchronous entry point. The full parse runs on the executor provided by
        // ThreadPoolUtil.executeReciveSingleThread with ratateConsumer true, which enables saving
        // and recent-list notification.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                parserData(context, message, true);
            }
        };

        ThreadPoolUtil.executeReciveSingleThread(run);
    }

    /**
     * 消息实体序列化(解析得到的数据)
     *
     * @param message(接受到的数据 json)
     */
    public static void parserData(final Context context, final String message, boolean ratateConsumer) {
        // Expects a JSON array of message objects. ratateConsumer true persists the batch and
        // notifies the recent list. False skips both, skips command entries, and stores the parsed
        // messages for getTransferData instead.
        IMLogUtils.myI("解析方法执行");
        try {
            IMLogUtils.myI("解析方法执行转换成JSONArray");
            JSONArray data = new JSONArray(message);

            IMLogUtils.myI("解析方法执行转换成JSONArray成功");

            // cmddata collects command entries passed on raw. cmddbdata collects the "21005"
            // command entries but is not read after the loop. arraymsg, arrayr and array hold chat
            // messages, recent entries and delivery statuses.
            JSONArray cmddata = new JSONArray();
            ArrayList<JSONObject> cmddbdata = new ArrayList<JSONObject>();
            ArrayList<MsgBean> arraymsg = new ArrayList<MsgBean>();
            ArrayList<RecentlyMsgBean> arrayr = new ArrayList<RecentlyMsgBean>();
            ArrayList<StatusBean> array = new ArrayList<StatusBean>();

            // Duplicate checking against InitIMManager's set is only switched on when the set
            // already has entries. An empty set means no id check is made for the whole batch.
            boolean is = InitIMManager.getInstance().set.isEmpty() ? false
                    : true;//如果是false表示不需要排重
            for (int i = 0; i < data.length(); i++) {

                JSONObject json = (JSONObject) data.get(i);

                IMLogUtils.myI("排重处理" + is);
                //排重检查消息是否已经存在
                if (is) {
                    // An id already recorded in the set is skipped before any parsing. Ids are
                    // added only after successful parsing, or when a command entry is queued.
                    if (InitIMManager.getInstance().set.contains(json.getString("messageId"))) {
                        continue;
                    }
                }

                //排重 backset 中已存在的消息
                if (!InitIMManager.getInstance().backset.isEmpty()) {
                    // backset matches skip exactly once: the id is removed on its first match, so
                    // a later arrival of the same id is parsed unless the set blocks it.
                    if (InitIMManager.getInstance().backset.contains(json.getString("messageId"))) {
                        InitIMManager.getInstance().backset.remove(json.getString("messageId"));
                        continue;
                    }
                }


                // Entries whose messageType is not "99" go to parserNormalMessage. Type "99"
                // entries are handled only when ratateConsumer is true, and are dropped otherwise.
                if (!json.getString("messageType").equals("99")) {
                    parserNormalMessage(context, json, arraymsg, arrayr, array);
                } else if (ratateConsumer) {
                    // Command entries with contentType "40000" become chat messages through
                    // parserCmdMessage. All other command entries are forwarded raw, and their ids
                    // are recorded in the set here.
                    if (json.getString("contentType").equals("40000")) {
                        parserCmdMessage(json, arraymsg, arrayr);
                    } else {

                        if (json.getString("contentType").equals("21005")) {
                            cmddbdata.add(json);
                        }
                        cmddata.put(json);
                        InitIMManager.getInstance().set.add(json.getString("messageId"));
                    }
                }
            }

            // Without rotation, the list is handed over by reference, not copied. The same list
            // object is also posted to notifyChat below.
            if (!ratateConsumer) {
                //新旧消息传递使用
                setTransferData(arraymsg);
            }

            // Batch save and last-message update happen only with rotation. Non-rotating batches
            // are notified to chat callbacks but never written here, though receipt and recall
            // handling inside parsing still touch the database.
            if (ratateConsumer) {
                MsgDataManager.getInstance(context).saveMsgBatch(arraymsg);
                MsgDataManager.getInstance(context).saveLastMsgBatch(arraymsg);
            }

            // Notifications are posted in this order: raw command entries, delivery statuses,
            // received messages, then recent entries (with rotation only). Handlers return early
            // on empty lists, except the status and chat receive callbacks, which receive empty
            // lists too.
            notifyMeetRoom(cmddata, Constant.CMDMSG);
            notifyChat(array, Constant.CHATMSGARRIVE);
            notifyChat(arraymsg, Constant.CHATRECEIVE);
            if (ratateConsumer) {
                notifyMeetRoom(arrayr, Constant.RECEIVE);
            }


            // Stops at the first command entry whose numeric contentType is in the fixed list, so
            // a batch raises at most one notification from this loop. getInt accepts numeric
            // strings, so "35030" reads as 35030.
            if (cmddata.length() != 0) {
                for (int i = 0; i < cmddata.length(); i++) {
                    JSONObject jsonobj = cmddata.getJSONObject(i);

                    if (jsonobj.has("contentType")) {
                        int contentType = jsonobj.getInt("contentType");
                        if (contentType == 51002 || contentType == 52001 || contentType == 35030 || contentType == 35031 || contentType == 35020 || contentType == 35010 || contentType == 35011 || contentType == 35500 || contentType == 35041 || contentType == 35040 || contentType == 50002 || contentType == 50003 || contentType == 50005) {
                            IMLogUtils.myI("你收到一条待办消息");
                            sendNotigfy(contentType);
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception thrown outside the per-entry parsers, such as an entry without
            // "messageId", aborts the rest of the batch before persistence and notification. The
            // user gets a toast, while ids already added to the set stay there.
            e.printStackTrace();
            IMToastUtils.showIMToast("消息解析异常");
        }
    }

    /**
     * Picks a notification title and text from contentType and the current process name, then
     * sends one notification through a new NotifyManager, passing contentType along.
     */
    private static void sendNotigfy(int contentType) {
        NotifyManager notify = new NotifyManager();
        // In the process whose name equals the fixed package string, only 35030 and 35031 get the
        // distinct notice text. In other processes, 35500, 35030/35040 and 35031/35041 each get
        // their own text, and any other code, including 1, gets the generic text.
        if (CommonUtil.getProcessName(BaseApplication.getInstance()).equals("com.belnera.lian")) {
            if (contentType == 35030 || contentType == 35031) {
                notify.sendOneNotify("联子", "您收到一条联子通知消息", "您收到一条联子通知消息", contentType);
            } else {
                notify.sendOneNotify("联子", "您收到了一条联子消息", "您收到了一条联子消息", contentType);
            }
        } else {
            if (contentType == 35500) {
                notify.sendOneNotify("联子", "您收到一条会议报名确认消息", "您收到一条会议报名确认消息", contentType);
            } else if (contentType == 35030 || contentType == 35040) {
                notify.sendOneNotify("联子", "您收到一条联子通知消息", "您收到一条联子通知消息", contentType);
            } else if (contentType == 35031 || contentType == 35041) {
                notify.sendOneNotify("联子", "您收到一条联子图文消息", "您收到一条联子图文消息", contentType);
            } else {
                notify.sendOneNotify("联子", "您收到了一条联子消息", "您收到了一条联子消息", contentType);
            }
        }
    }

    /**
     * Replaces the shared reference. getTransferData returns this same list until the next
     * non-rotating parse overwrites it.
     */
    private static void setTransferData(ArrayList<MsgBean> arraymsg) {
        newsOldBeanArray = arraymsg;
    }

    /**
     * Returns the list from the latest non-rotating parse, or the initial empty list if none has
     * run. It can be mutated by whoever holds it.
     */
    public static ArrayList<MsgBean> getTransferData() {
        return newsOldBeanArray;
    }

    /**
     * 解析单条cmd 消息
     *
     * @param sampel(接受到的数据 json)
     */
    private static void parserCmdMessage(JSONObject sampel, ArrayList<MsgBean> array, ArrayList<RecentlyMsgBean> array_r) {
        // Turns a command entry into a received chat message. Its contentBuffer must itself be a
        // JSON string carrying "type", "lianId", "lianName" and "tips", or the entry is logged and
        // dropped.
        try {
            IMLogUtils.myI("解析cmd消息" + sampel.toString());
            String contentBuffer = sampel.getString("contentBuffer");
            JSONObject messageTipsBean = new JSONObject(contentBuffer);
            String chattype = "";
            // "type" "1" maps to chat type "3", and every other value maps to "2". Both feed
            // generateConversationId with user id 0 and the parsed lianId, so a non-numeric lianId
            // throws and drops the entry.
            if (messageTipsBean.getString("type").equals("1")) {        // 群聊领导室
                chattype = "3";
            } else {                                                   // 群聊全员室
                chattype = "2";
            }

            String lianId = messageTipsBean.getString("lianId");
            String lianName = messageTipsBean.getString("lianName");

            String target = sampel.getString("to");

            MsgBean msg = new MsgBean();
            // The conversation id depends only on lianId and chat type, so every command message
            // for one group room lands in the same conversation.
            msg.setConversationid(ChatUtil.generateConversationId(0L, Long.parseLong(messageTipsBean.getString("lianId")), chattype));
            if (sampel.has("ext1")) {
                msg.setExt1(sampel.getString("ext1"));
            } else {
                msg.setExt1("");
            }
            msg.setContenttype(sampel.getString("contentType"));//自定义类型
            msg.setIssender("0");//是否是自己发的消息
            msg.setMessageid(sampel.getString("messageId"));//消息id
            msg.setSendtime(sampel.getString("sendTime"));//发送时间
            msg.setSendmessagestart("2");
            // The display name is lianName plus a room suffix chosen by chat type. It becomes the
            // nickname, while toname is the logged-in user's name.
            String toName = messageTipsBean.getString("lianName");
            if (chattype.equals("2")) {
                toName = toName + "(全员室)";
            } else if (chattype.equals("3")) {
                toName = toName + "(领导室)";
            } else toName = "";
            msg.setNickname(toName);
            msg.setToname(ChatEngineConfig.getInstance().getUserName());//发给谁
            // messageofunRead is "1" only when an IM activity is open on this conversation and the
            // content type is not "3". Everything else gets "0".
            if (InitIMManager.getInstance().imactivitys.size() != 0) {
                if (msg.getConversationid().equals(InitIMManager
                        .getInstance().getConversitionID())) {
                    if (msg.getContenttype()
                            .equals("3")) {
                        msg.setMessageofunRead("0");
                    } else {
                        msg.setMessageofunRead("1");
                    }

                } else {
                    msg.setMessageofunRead("0");
                }

            } else {
                msg.setMessageofunRead("0");
            }


            msg.setReport("1");//是否需要回执
            msg.setContentbuffer(messageTipsBean.getString("tips"));//消息内容
            msg.setUrlpath("");//url 的路径(当消息类型是语音和图片是)
            msg.setPath("");//本地路径


            // The stored JSON uses lianId as both userId and groupId, lianName as the group name,
            // "1" as groupType, and the chat type as messageType. msgBeanToRecentlyMsgBean
            // therefore targets the group for received entries.
            String data = dateToJson(lianId, "", "", "", lianId, lianName, "1", target, chattype, "", "", "", "", "", "", "", "", "", true);

            msg.setSendMessagejson(data);

            // The recent entry is built before the message is appended, and the id goes into the
            // set last. If anything above throws, nothing is added and the id is not recorded.
            RecentlyMsgBean temp_msg = msgBeanToRecentlyMsgBean(false, msg);
            array_r.add(temp_msg);

            array.add(msg);
            InitIMManager.getInstance().set.add(sampel.getString("messageId"));
            IMLogUtils.myI("解析单条cmd消息完成了" + msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
            IMLogUtils.myI("解析单条cmd消息出现异常");
        }
    }


    /**
     * 解析单条普通消息
     *
     * @param sampel(接受到的数据 json)
     */
    private static void parserNormalMessage(Context context, JSONObject sampel, ArrayList<MsgBean> array, ArrayList<RecentlyMsgBean> array_r, ArrayList<StatusBean> reportarray) {
        // Parses one normal entry. It requires "from", "contentBuffer" (a nested JSON string),
        // "contentType", "messageId", "sendTime", "to" and "messageType"; a failure logs and drops
        // only this entry.
        try {
            IMLogUtils.myI("解析普通消息" + sampel.toString());
            //发送方
            JSONObject fromMessageBean = sampel.getJSONObject("from");
            String content = sampel.getString("contentBuffer");
            JSONObject messageTipsBean = new JSONObject(content);
            MsgBean msg = new MsgBean();
            // When the sender id equals the logged-in user, the entry is this account's own
            // message. The conversation id is then built from "to" instead of the sender, report
            // is "1", and toname follows messageType "1", "2" or "3".
            if (ChatEngineConfig.getInstance().getCurLoginUserId()
                    .equals(fromMessageBean.getString("userId"))) {
                msg.setIssender("1");
                msg.setConversationid(ChatUtil.generateConversationId(Long.parseLong(sampel.getString("to")), Long.parseLong(fromMessageBean.getString("groupId")), sampel.getString("messageType")));
                msg.setReport("1");
                if (sampel.getString("messageType").equals("1")) {
                    msg.setToname(fromMessageBean.getString("nickName"));
                } else if (sampel.getString("messageType").equals("2")) {
                    msg.setToname("全员室" + "(" + fromMessageBean.getString("nickName") + ")");
                } else if (sampel.getString("messageType").equals("3")) {
                    msg.setToname("秘书处" + "(" + fromMessageBean.getString("nickName") + ")");
                }
                msg.setNickname(ChatEngineConfig.getInstance().getUserName());
            } else {
                msg.setIssender("0");
                // Received message: the conversation id is built from the sender's userId and
                // groupId, so replies from the same sender in the same group share one
                // conversation.
                msg.setConversationid(ChatUtil.generateConversationId(Long.parseLong(fromMessageBean.getString("userId")), Long.parseLong(fromMessageBean.getString("groupId")), sampel.getString("messageType")));
                msg.setReport("0");
                msg.setNickname(fromMessageBean.getString("nickName"));
                msg.setToname(ChatEngineConfig.getInstance().getUserName());
            }
            if (fromMessageBean.has("ext1")) {
                msg.setExt1(fromMessageBean.getString("ext1"));
            } else {
                msg.setExt1("");
            }
            String sendmessage_json;
            msg.setContenttype(sampel.getString("contentType"));//自定义类型
            msg.setMessageid(sampel.getString("messageId"));//消息id
            msg.setSendtime(sampel.getString("sendTime"));//发送时间
            // Content types "1", "2", "6" and "9" arrive with status "2". Others start at "1", and
            // voice ("3") is moved to "2" or "3" by loadFile's result.
            if (msg.getContenttype().equals("1") ||
                    msg.getContenttype().equals("2") || msg.getContenttype().equals("6") || msg.getContenttype().equals("9")) {
                msg.setSendmessagestart("2");
            } else {
                msg.setSendmessagestart("1");
            }
            String filePath = com.belnera.im.utils.CommonUtil.getImResPath();

            // Same unread rule as command messages: "1" only when an IM activity shows this
            // conversation and the type is not "3", otherwise "0".
            if (InitIMManager.getInstance().imactivitys.size() != 0) {
                if (msg.getConversationid().equals(InitIMManager
                        .getInstance().getConversitionID())) {
                    if (msg.getContenttype()
                            .equals("3")) {
                        msg.setMessageofunRead("0");
                    } else {
                        msg.setMessageofunRead("1");
                    }

                } else {
                    msg.setMessageofunRead("0");
                }

            } else {
                msg.setMessageofunRead("0");
            }

            //发送消息初始化变量
            String userId = fromMessageBean.getString("userId");
            String nickName = msg.getNickname();
            String orgId = fromMessageBean.getString("orgId");
            // Uses "portrait" when the sender object has it and falls back to "orgPortrait". If
            // neither exists, getString throws and the entry is dropped.
            String portrait = fromMessageBean.getString(fromMessageBean.has("portrait") ? "portrait" : "orgPortrait");

            String groupId = fromMessageBean.getString("groupId");
            String groupName = fromMessageBean.getString("groupName");
            String groupType = fromMessageBean.getString("groupType");
            String to = sampel.getString("to");
            String messageType = sampel.getString("messageType");
            String orgName = fromMessageBean.getString("orgName");

            String width = "";
            String height = "";
            String size = "";
            String length = "";
            String message = "";
            String urlpath = "";
            String path = "";
            String msgId = "";

            String pic = "";
            String link = "";
            String pararm = "";
            String title = "";
            String source = "";

            // Extracts content by type. For an image with id "abc", the local path is the resource
            // directory plus "/abc.lzimg", and width and height are read as ints, then turned back
            // into strings.
            if (msg.getContenttype().equals("1")) {
                message = messageTipsBean.getString("text");//消息内容
            } else if (msg.getContenttype().equals("2")) {
                message = messageTipsBean.getString("id");//消息内容
                urlpath = messageTipsBean.getString("url");
                size = messageTipsBean.getString("size");
                path = resolveResPath(filePath, messageTipsBean.getString("id") + ".lzimg");
                width = messageTipsBean.getInt("width") + "";
                height = messageTipsBean.getInt("height") + "";
            } else if (msg.getContenttype().equals("3")) {
                message = messageTipsBean.getString("id");
                urlpath = messageTipsBean.getString("url");
                size = messageTipsBean.getString("size");
                path = resolveResPath(filePath, messageTipsBean.getString("id") + ".lzaudio");
                length = messageTipsBean.getString("timelen");
            } else if (msg.getContenttype().equals("6")) {
                message = messageTipsBean.getString("text");//消息内容
                path = messageTipsBean.getString("eid");
            } else if (msg.getContenttype().equals("11")) {
                // Recall: the preview text is built from the quoted sender nickname, and the
                // recalled message is deleted from the database at once, before the recall itself
                // is stored.
                message = "\"" + fromMessageBean.getString("nickName") + "\"" + "撤回了一条消息";
                msgId = messageTipsBean.getString("msgId");
                MsgDataManager.getInstance(context).DelMsgByMsgId(msgId);
            } else if (msg.getContenttype().equals("9")) {
                pic = messageTipsBean.getString("thumb");
                title = messageTipsBean.getString("title");
                source = messageTipsBean.getString("source");
                link = messageTipsBean.getString("link");
                message = messageTipsBean.getString("text");//消息内容
                pararm = messageTipsBean.getString("param");
            } else if (messageTipsBean.has("text")) {
                message = messageTipsBean.getString("text");//消息内容

            }
            msg.setContentbuffer(message);//消息内容
            msg.setUrlpath(urlpath);//url 的路径(当消息类型是语音和图片是)
            msg.setPath(path);//本地路径

            // Stores the sender's own groupType and messageType, unlike locally created messages,
            // which always use groupType "1".
            sendmessage_json = dateToJson(userId, nickName, orgId, portrait, groupId,
                    groupName, groupType, to, messageType, orgName, width,
                    height, size, length, msgId, pic, link, pararm, true, source, title);

            msg.setSendMessagejson(sendmessage_json);

            // Voice starts a download right away. Receipts ("10") turn each listed id into a
            // StatusBean, which also updates that message's report and send status in the
            // database.
            if (msg.getContenttype().equals("3")) {
                loadFile(msg);
            } else if (msg.getContenttype().equals("10")) {
                try {
                    JSONArray jsonArray = messageTipsBean.getJSONArray("id");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StatusBean bean = getStatusBean(msg.getConversationid(), jsonArray.getString(i));
                        reportarray.add(bean);
                    }
                } catch (Exception e) {
                    // Rethrowing sends receipt errors to the outer catch, which drops this entry.
                    // Statuses already added and database updates for earlier ids remain.
                    throw e;
                }
            }


            // Receipts only produce status updates. They never appear in the chat list or the
            // recent list.
            if (!msg.getContenttype().equals("10")) {
                //添加到recentlyMsgBean
                RecentlyMsgBean temp_msg = msgBeanToRecentlyMsgBean(false, msg);
                array_r.add(temp_msg);
                array.add(msg);
            }
            // The id is recorded only after all parsing above succeeded, so a failed entry can be
            // parsed again if it is delivered again.
            InitIMManager.getInstance().set.add(sampel.getString("messageId"));
            IMLogUtils.myI("解析普通消息完成了" + msg.toString());
        } catch (Exception e) {
            IMLogUtils.myI("解析普通消息异常");
            e.printStackTrace();
        }
    }

    /**
     * 拼接资源目录下的本地文件路径,文件必须位于资源目录内
     */
    private static String resolveResPath(String baseDir, String name) throws IOException {
        // Canonicalizes the base directory and ensures a trailing separator, so a sibling such as
        // "/data/res2" cannot pass a prefix check against "/data/res".
        String basePath = new File(baseDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Example: base "/data/res" with "x.lzimg" gives "/data/res/x.lzimg" and passes, while
        // "../x.lzimg" resolves to "/data/x.lzimg" and throws. The thrown IOException drops the
        // entry in parserNormalMessage.
        String targetPath = new File(baseDir + "/" + name).getCanonicalPath();
        if (!targetPath.startsWith(basePath)) {
            throw new IOException("invalid file name: " + name);
        }
        // Returns the plain joined path rather than the canonical one, so the stored path keeps
        // the form of the configured base directory.
        return baseDir + "/" + name;
    }

    /**
     * 修改消息体数据 并通知ui
     *
     * @param message
     * @param context
     */
    public static void changeStatusAndRreashUI(MsgBean message, Context context) {

        // Handles a publish result. Recalls go to handlerCancelData, other messages update their
        // stored send status and notify chat status callbacks, and receipts ("10") only act on
        // success.
        if (!message.getContenttype().equals("10")) {
            if (message.getContenttype().equals("11")) {
                //更新消息体状态
                handlerCancelData(context, message);
            } else {
                ////修改数据库
                MsgDataManager.getInstance(context)
                        .UpdateSendStatus(message.getMessageid(), message.getSendmessagestart());
                ///刷新 MsgBean
                notifyChat(message, Constant.CHATUPDATEMSGSTATUS);
            }

        } else {
            //更新消息
            if (message.getSendmessagestart().equals("2")) {//成功
                // A successful receipt's content is a comma-separated id list: "a,b" gives two
                // StatusBeans and "a" gives one. Each call also marks that id as reported and
                // delivered in the database.
                ArrayList<StatusBean> reportarray = new ArrayList<StatusBean>();
                if (!message.getContentbuffer().contains(",")) {
                    StatusBean bean = getStatusBean(message.getConversationid(), message.getContentbuffer());
                    reportarray.add(bean);
                } else {
                    String[] changeArray_X = message.getContentbuffer().split(",");
                    for (int i = 0; i < changeArray_X.length; i++) {
                        StatusBean bean = getStatusBean(message.getConversationid(), changeArray_X[i]);
                        reportarray.add(bean);
                    }
                }
                //批量更新消息状态
                notifyChat(reportarray, Constant.CHATMSGARRIVE);
            }
        }
    }

    /**
     * 更新撤回消息的状态
     *
     * @param context
     * @param msg
     */
    public static void handlerCancelData(final Context context, MsgBean msg) {
        // The dialog is dismissed first, so the bean must carry one, as the recall overload of
        // createMsg sets. A status not ending in "2" shows a failure dialog on the main thread and
        // stores nothing.
        msg.getImCustomProgressDailog().cancel();
        if (!msg.getSendmessagestart().endsWith("2")) {
            //发送失败
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IMDialogUtils.showSendNullMsgTip(context, "撤回失败！");
                }
            });
            return;
        }
        ///刷新the meeting room
        RecentlyMsgBean the = msgBeanToRecentlyMsgBean(false, msg);
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).SaveMsg(msg);
        ////修改数据库
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).saveOrUpdateMsg(msg);
        ///刷新the msgbean
        notifyChat(msg, Constant.CHATSEND);
        ///刷新the meeting room
        notifyMeetRoom(the, Constant.SEND);
    }

    /**
     * @param msg 需要下载文件的消息
     */
    private static void loadFile(final MsgBean msg) {
        // The category is "IMG" only for content type "2" and "AUDIO" otherwise; this file calls
        // it for type "3". Received messages use the stored URL when it contains the fixed host
        // string, and otherwise build a download URL from the resource id.
        if (msg == null) return;
        String url = "";
        String category = msg.getContenttype().equals("2") ? "IMG" : "AUDIO";
        if (msg.getIssender().equals("0")) {//接收到的消息
            if (msg.getUrlpath().contains("203.0.113.21")) {
                url = "" + msg.getUrlpath();
            } else {
                if (category.equals("IMG")) {
                    // Image downloads append thumbnail query parameters and the message type to
                    // the resource id before ImageLoader builds the URL. Audio uses the bare id.
                    url = ImageLoader.getImageDownloadUrl(msg
                            .getContentbuffer() + "&thumb=thumb-weak&sp=" + msg.getMessageType());
                } else {
                    url = ImageLoader.getImageDownloadUrl(msg
                            .getContentbuffer());
                }
            }
        } else {//自己发的消息
            // Own messages are only downloaded when the stored URL contains the fixed host.
            // Otherwise url stays empty and the method returns without changing status.
            if (msg.getUrlpath().contains("203.0.113.21")) {
                url = "" + msg.getUrlpath();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The content buffer (resource id) is passed as the file key. Success records status "2"
        // and failure records "3" through loadAudioResult.
        LoadUtil.loadFile(false, msg.getContentbuffer(), url, category,
                new LoadUtil.CallBack<String>() {
                    @Override
                    public void processData(String bean) {
                        loadAudioResult(msg, "2");
                    }

                    @Override
                    public void processError(String error) {
                        loadAudioResult(msg, "3");
                    }
                });
    }

    /**
     * 文件下载结果
     *
     * @param result 2成功 3失败
     */
    private static void loadAudioResult(final MsgBean bean, String result) {
        // Sets the status on the bean, writes it to the database by message id, and posts a status
        // change so chat screens update the item.
        bean.setSendmessagestart(result);
        ////修改数据库
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).UpdateSendStatus(bean.getMessageid(), result);
        ///刷新 MsgBean
        notifyChat(bean, Constant.CHATUPDATEMSGSTATUS);
    }


    /**
     * 组装 reportstatusbean
     *
     * @param message 消息id
     * @return
     */
    private static StatusBean getStatusBean(String conversitionID, String message) {
        // Has database side effects: the message's report status is updated and its send status is
        // set to "2" before the bean pairing conversation and message id is returned.
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).UpdateReportStatusByMsgId(message);
        MsgDataManager.getInstance(InitIMManager.getInstance()
                .getContext()).UpdateSendStatus(message, "2");
        StatusBean mStatusBean = new StatusBean();
        mStatusBean.setConversitionID(conversitionID);
        mStatusBean.setMessageId(message);
        return mStatusBean;
    }


    /**
     * 通知更新聊天室信息 Msgbean
     *
     * @param object
     */
    public static void notifyMeetRoom(final Object object, final int type) {
        // Dispatch runs later on the main looper. object must match type: RecentlyMsgBean for
        // UPDATE and SEND, an ArrayList of them for RECEIVE, JSONArray for CMDMSG. Unknown types
        // are ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() { // UI线程
            @Override
            public void run() {
                switch (type) {
                    case Constant.UPDATE:
                        meetRoomUpdate((RecentlyMsgBean) object);
                        break;
                    case Constant.SEND:
                        meetRoomSend((RecentlyMsgBean) object);
                        break;
                    case Constant.RECEIVE:
                        updateMeetRoomReceive((ArrayList<RecentlyMsgBean>) object);
                        break;
                    case Constant.CMDMSG:
                        updateCmdMsg((JSONArray) object);
                        break;
                    default:
                        break;

                }


            }
        });
    }

    /**
     * 更新最近会话
     *
     * @param mRecentlyMsgBean
     */
    private static void meetRoomUpdate(RecentlyMsgBean mRecentlyMsgBean) {
        // Iterating from the last index means that removing the current entry during its callback
        // does not shift entries still to be visited. An exception stops the remaining callbacks
        // and is printed.
        ArrayList<IMRecentlyMessageCallBack> meetRoom = ChatCallbackManager
                .getInstance().getmIMRecentlyMessageCallBack();
        if (meetRoom != null) {
            try {
                //逆序遍历回调
                for (int k = meetRoom.size() - 1; k >= 0; k--) {

                    IMRecentlyMessageCallBack callback = meetRoom.get(k);
                    if (callback != null) {
                        callback.onUpdateMessage(mRecentlyMsgBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 发送聊天信息 Msgbean
     */
    private static void meetRoomSend(RecentlyMsgBean mRecentlyMsgBean) {
        // Same reverse loop as meetRoomUpdate, calling onSendMessage. A null list from
        // ChatCallbackManager means no callbacks run.
        ArrayList<IMRecentlyMessageCallBack> meetRoom = ChatCallbackManager
                .getInstance().getmIMRecentlyMessageCallBack();
        if (meetRoom != null) {
            try {
                //逆序遍历回调
                for (int k = meetRoom.size() - 1; k >= 0; k--) {

                    IMRecentlyMessageCallBack callback = meetRoom.get(k);
                    if (callback != null) {
                        callback.onSendMessage(mRecentlyMsgBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新接收到的聊天信息 Msgbean
     */
    private static void updateMeetRoomReceive(ArrayList<RecentlyMsgBean> mRecentlyMsgBean) {
        // An empty batch produces neither callbacks nor a notification. The notification fires
        // once, just before the first non-null callback, using code 1, which sendNotigfy treats
        // with its generic text.
        if (mRecentlyMsgBean.size() > 0) {
            ArrayList<IMRecentlyMessageCallBack> meetRoom = ChatCallbackManager
                    .getInstance().getmIMRecentlyMessageCallBack();
            if (meetRoom != null) {
                try {
                    boolean notified = false;
                    //逆序遍历回调
                    for (int k = meetRoom.size() - 1; k >= 0; k--) {

                        IMRecentlyMessageCallBack callback = meetRoom.get(k);
                        if (callback != null) {
                            //通知栏提醒
                            if (!notified) {
                                sendNotigfy(1);
                                notified = true;
                            }
                            callback.onReceiveMessage(mRecentlyMsgBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 更新cmd消息
     *
     * @param udpatecmd
     */
    private static void updateCmdMsg(JSONArray udpatecmd) {
        // Skips empty arrays. Callbacks receive the whole command batch serialized as one JSON
        // string.
        if (udpatecmd.length() > 0) {
            ArrayList<IMRecentlyMessageCallBack> meetRoom = ChatCallbackManager
                    .getInstance().getmIMRecentlyMessageCallBack();
            if (meetRoom != null) {
                try {
                    //逆序遍历回调
                    for (int k = meetRoom.size() - 1; k >= 0; k--) {

                        IMRecentlyMessageCallBack callback = meetRoom.get(k);
                        if (callback != null) {
                            callback.onCmdMessage(udpatecmd.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 通知更新 msgbean 信息 Msgbean
     *
     * @param object
     */
    public static void notifyChat(final Object object, final int type) {
        // Chat dispatch on the main looper. object must be a MsgBean for CHATSEND and
        // CHATUPDATEMSGSTATUS, an ArrayList of MsgBean for CHATRECEIVE, and an ArrayList of
        // StatusBean for CHATMSGARRIVE.
        new Handler(Looper.getMainLooper()).post(new Runnable() { // UI线程
            @Override
            public void run() {
                switch (type) {
                    case Constant.CHATSEND:
                        chatSend((MsgBean) object);
                        break;
                    case Constant.CHATRECEIVE:
                        updateReceive((ArrayList<MsgBean>) object);
                        break;
                    case Constant.CHATUPDATEMSGSTATUS:
                        updateMsgStatus((MsgBean) object);
                        break;
                    case Constant.CHATMSGARRIVE:
                        updateMsgArrive((ArrayList<StatusBean>) object);
                        break;
                    default:
                        break;

                }
            }
        });

    }

    /**
     * 发送消息到ui
     */
    private static void chatSend(MsgBean msgBean) {
        // Reverse loop over message callbacks. The first exception from any callback stops the
        // rest and is printed.
        ArrayList<IMMessageCallBack> chat = ChatCallbackManager
                .getInstance().getmIMMessageCallBack();
        if (chat != null) {
            try {
                //逆序遍历回调
                for (int k = chat.size() - 1; k >= 0; k--) {

                    IMMessageCallBack callback = chat.get(k);
                    if (callback != null) {
                        callback.onSendMessage(msgBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新消息状态
     *
     * @param msgBean
     */
    private static void updateMsgStatus(MsgBean msgBean) {
        // Status callbacks receive only conversation id, message id and current send status, not
        // the bean.
        ArrayList<IMMessageStatusCallBack> statuschat = ChatCallbackManager
                .getInstance().getmIMMessageStatusCallBack();
        if (statuschat != null) {
            try {
                //逆序遍历回调
                for (int k = statuschat.size() - 1; k >= 0; k--) {

                    IMMessageStatusCallBack callback = statuschat.get(k);
                    if (callback != null) {
                        callback.onNotifyMessageStatus(msgBean.getConversationid(),
                                msgBean.getMessageid(), msgBean.getSendmessagestart());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新到达状态
     *
     * @param data
     */
    private static void updateMsgArrive(ArrayList<StatusBean> data) {
        // Passes the whole list of delivered-message statuses to each callback in one call.
        ArrayList<IMMessageStatusCallBack> statuschat = ChatCallbackManager
                .getInstance().getmIMMessageStatusCallBack();
        if (statuschat != null) {
            try {
                //逆序遍历回调
                for (int k = statuschat.size() - 1; k >= 0; k--) {

                    IMMessageStatusCallBack callback = statuschat.get(k);
                    if (callback != null) {
                        callback.onUpdateMessageArrived(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新接收到的聊天信息 Msgbean
     */
    private static void updateReceive(ArrayList<MsgBean> msglist) {
        // Hands the whole received list to each callback. The list is the same instance that was
        // saved, and for non-rotating parses also the one held for getTransferData.
        ArrayList<IMMessageCallBack> chat = ChatCallbackManager
                .getInstance().getmIMMessageCallBack();
        if (chat != null) {
            try {
                //逆序遍历回调
                for (int k = chat.size() - 1; k >= 0; k--) {

                    IMMessageCallBack callback = chat.get(k);
                    if (callback != null) {
                        callback.onReceiveMessage(msglist);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取 messagetype
     *
     * @param commonChatData 基础消息体
     * @param cancelMessageId 是否是撤回消息:
     * @return
     */
    private static String getMessageType(RecordCommonChatData commonChatData, String cancelMessageId) {

        // Only a non-empty cancelMessageId changes the result: "1" becomes "11", "2" becomes "12",
        // "3" becomes "13", and any other type passes through. Without a cancel id, the chat's own
        // type is returned.
        String message_type = commonChatData.getMessage_type();

        if (!TextUtils.isEmpty(cancelMessageId)) {
            if (message_type.equals("1")) {
                message_type = "11";
            } else if (message_type.equals("2")) {
                message_type = "12";
            } else if (message_type.equals("3")) {
                message_type = "13";
            }
        }
        return message_type;
    }


    /**
     * Builds the stored routing JSON. This variant always writes "source" as an empty string and
     * writes no "title". It returns null if a put fails, and that null is then stored on the bean.
     */
    public static String dateToJson(String userId, String nickName, String orgId, String portrait,
                                    String groupId, String groupName, String groupType, String to,
                                    String messageType, String orgName,
                                    String width, String height,
                                    String size, String length,
                                    String msgId, String pic, String link, String pararm, boolean isChat) {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("nickName", nickName);
            obj.put("orgId", orgId);
            obj.put("portrait", portrait);
            obj.put("groupId", groupId);
            obj.put("groupName", groupName);
            obj.put("orgName", orgName);
            obj.put("groupType", groupType);
            obj.put("to", to);
            obj.put("messageType", messageType);
            obj.put("size", size);
            obj.put("width", width);
            obj.put("height", height);
            obj.put("length", length);
            obj.put("msgId", msgId);
            obj.put("pic", pic);
            obj.put("link", link);
            obj.put("param", pararm);
            obj.put("isChat", isChat);
            obj.put("source", "");
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //带 source 和 title
    public static String dateToJson(String userId, String nickName, String orgId, String portrait,
                                    String groupId, String groupName, String groupType, String to,
                                    String messageType, String orgName,
                                    String width, String height,
                                    String size, String length,
                                    String msgId, String pic, String link, String pararm, boolean isChat, String source, String title) {
        // Same keys as the shorter variant, plus the given source and a "title" key. Card messages
        // created here and parsed from incoming entries use this form.
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("nickName", nickName);
            obj.put("orgId", orgId);
            obj.put("portrait", portrait);
            obj.put("groupId", groupId);
            obj.put("groupName", groupName);
            obj.put("orgName", orgName);
            obj.put("groupType", groupType);
            obj.put("to", to);
            obj.put("messageType", messageType);
            obj.put("size", size);
            obj.put("width", width);
            obj.put("height", height);
            obj.put("length", length);
            obj.put("msgId", msgId);
            obj.put("pic", pic);
            obj.put("link", link);
            obj.put("param", pararm);
            obj.put("isChat", isChat);
            obj.put("source", source);
            obj.put("title", title);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 消息发布(指定消息)
     */
    public static String publishdateToJson(MsgBean bean) {
        // Builds the outgoing wire message: a "from" object, routing fields, and a "contentBuffer"
        // holding a nested JSON string. Every key read below except "source" must exist in the
        // stored JSON, or null is returned.
        try {

            String source = "";

            JSONObject jsondata = new JSONObject(bean.getSendMessagejson());


            String userId = jsondata.getString("userId");
            String orgId = jsondata.getString("orgId");
            String portrait = jsondata.getString("portrait");
            String groupId = jsondata.getString("groupId");
            String groupName = jsondata.getString("groupName");
            String orgName = jsondata.getString("orgName");
            String to = jsondata.getString("to");
            String messageType = jsondata.getString("messageType");
            String size = jsondata.getString("size");
            String width = jsondata.getString("width");
            String height = jsondata.getString("height");
            String length = jsondata.getString("length");
            String msgId = jsondata.getString("msgId");
            String link = jsondata.getString("link");
            String param = jsondata.getString("param");
            String pic = jsondata.getString("pic");
            // "source" is optional: the stored JSON may lack it, and an empty string is sent
            // instead.
            if (jsondata.has("source")) source = jsondata.getString("source");


            JSONObject json = new JSONObject();
            JSONObject obj1 = new JSONObject();
            JSONObject obj2 = new JSONObject();
            obj1.put("userId", userId);
            obj1.put("nickName", bean.getNickname());
            obj1.put("orgId", orgId);
            obj1.put("orgName", orgName);
            obj1.put("portrait", portrait);
            obj1.put("groupId", groupId);
            obj1.put("groupName", groupName);
            // groupType on the wire is always "1", whatever the stored JSON holds. "ext1" is added
            // only when the configured organisation name is non-empty.
            obj1.put("groupType", "1");
            if (!TextUtils.isEmpty(ChatEngineConfig.getInstance().getfromUserOrgName()))
                obj1.put("ext1", ChatEngineConfig.getInstance().getfromUserOrgName());

            json.put("from", obj1);
            json.put("to", to);
            json.put("messageType", messageType);
            json.put("contentType", bean.getContenttype());
            json.put("sendTime", bean.getSendtime());
            json.put("messageId", bean.getMessageid());
            // The payload depends on content type. Types with no branch here, such as "9_1", leave
            // obj2 empty, so contentBuffer becomes "{}".
            if (bean.getContenttype().equals("1")) {
                obj2.put("contentType", "text/plain");
                obj2.put("text", bean.getContentbuffer());
            } else if (bean.getContenttype().equals("10")) {
                obj2.put("contentType", "report/delivered");
                JSONArray array = new JSONArray();
                // Receipt ids are split on commas: content "a,b" gives the array ["a","b"], and a
                // single id gives a one-element array.
                if (bean.getContentbuffer().contains(",")) {
                    String[] changeArray_X = bean.getContentbuffer().split(",");
                    for (int i = 0; i < changeArray_X.length; i++) {
                        array.put(changeArray_X[i]);
                    }
                } else {
                    array.put(bean.getContentbuffer());
                }
                obj2.put("id", array);
                obj2.put("result", "ok");
            } else if (bean.getContenttype().equals("2")) {
                obj2.put("contentType", "image/png");

                obj2.put("text", "");
                obj2.put("id", bean.getContentbuffer());
                obj2.put("size", size);
                // Width and height must be integer strings. Integer.valueOf throws
                // NumberFormatException on empty or non-numeric text, and the JSONException catch
                // here does not handle it.
                obj2.put("width", Integer.valueOf(width));
                obj2.put("height", Integer.valueOf(height));
                obj2.put("file", "");
                obj2.put("url", bean.getUrlpath());
                obj2.put("quality", "");
                obj2.put("thumbLevel", "");
                obj2.put("thumb", "");


            } else if (bean.getContenttype().equals("3")) {
                obj2.put("contentType", "audio/amr");

                obj2.put("text", "");
                obj2.put("id", bean.getContentbuffer());
                obj2.put("size", size);
                // Duration is parsed as a float and truncated, so a stored length of "3.7" is sent
                // as timelen 3. An empty length throws NumberFormatException.
                obj2.put("timelen", (int) Float.valueOf(length).floatValue());
                obj2.put("bitrate", "");
                obj2.put("file", "");
                obj2.put("url", bean.getUrlpath());
                obj2.put("data", "");

            } else if (bean.getContenttype().equals("6")) {
                obj2.put("contentType", "application/vemoticon");
                obj2.put("eid", bean.getPath());
                obj2.put("text", bean.getContentbuffer());
            } else if (bean.getContenttype().equals("11")) {
                // A recall sends the recalled message's id from the stored "msgId" together with
                // the bean's fileId.
                obj2.put("msgId", msgId);
                obj2.put("fileId", bean.getFileId());
                obj2.put("contentType", "application/cancel");
            } else if (bean.getContenttype().equals("9")) {
                // A card's title comes from the fileId field, where createCardMsg stored it, and
                // its thumbnail from the stored "pic".
                obj2.put("title", bean.getFileId());
                obj2.put("thumb", pic);
                obj2.put("urlthumb", "");
                obj2.put("source", source);
                obj2.put("link", link);
                obj2.put("date", "");
                obj2.put("text", bean.getContentbuffer());
                obj2.put("param", param);
                obj2.put("extend", "");
                obj2.put("contentType", "application/outcard");
            }
            // The content object is serialized to a string before being embedded, matching how
            // parserNormalMessage reads contentBuffer back with new JSONObject(content).
            json.put("contentBuffer", obj2.toString());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
