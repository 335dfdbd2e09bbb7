/*
 * Runs one chat conversation screen: it keeps the shown messages in `data` and the image messages
 * in `imgs`, and draws both through NewChatAdapter. The fragment arguments become a conversation
 * id and a RecordCommonChatData, which every outgoing message is built from. The first onStart
 * loads the last page of messages from MsgDataManager, or a window around one message, and
 * scrolling to the top pages in older ones. Callbacks registered with ChatCallbackManager in
 * onViewCreated add, remove and update rows for this conversation, and onDestroy unregisters them.
 * onStop writes any typed text back as a draft, which the next onStart restores.
 */
package com.belnera.im.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.listener.KeyboardChangeListener;
import com.belnera.component.photopicker.SelectModel;
import com.belnera.component.photopicker.intent.PhotoPickerConfig;
import com.belnera.component.photopicker.intent.PhotoPickerManager;
import com.belnera.im.Isolationlayer.IMConfigUtils;
import com.belnera.im.Isolationlayer.IMDialogUtils;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.R;
import com.belnera.im.control.adapter.EmojiAdapter;
import com.belnera.im.control.adapter.EmojiPageAdapter;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.ClearCacheImgCallBack;
import com.belnera.im.control.base.messagecallback.IMInternetStatusCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageImgCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageStatusCallBack;
import com.belnera.im.control.base.messagecallback.IMRecentlyMessageCallBack;
import com.belnera.im.control.view.imgpreview.ThumbViewInfo;
import com.belnera.im.control.view.record.AudioManager;
import com.belnera.im.control.view.record.AudioRecorderButton;
import com.belnera.im.control.view.record.PlayAudioManager;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.engine.LoadUtil;
import com.belnera.im.model.entity.EmojiBean;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.model.entity.RecentlyMsgBean;
import com.belnera.im.model.entity.StatusBean;
import com.belnera.im.utils.ChatUtil;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.Constant;
import com.belnera.im.utils.KeyBoardUtil;
import com.belnera.im.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class ChatFragment extends Fragment {

    /**
     * True while the more-options panel is open through close(); most other input actions reset it
     * to false.
     */
    private boolean open_status = false;
    private NewChatAdapter mChatAdapter;
    private ListView list;
    private LinearLayout tp_ll;
    private LinearLayout emoji_ll, botm_more_ll, circel_ll, pz_ll;
    private ViewPager pager;
    private TextView commit_tv;
    private AudioRecorderButton btn_recordAudio;
    private EditText chat_et;
    private ImageView voic_iv, emoji_iv, txt_iv, txt_iv_, more_iv;
    private OnHeaderClickListener onHeaderClickListener;
    private OnItemClickListener onItemClickListener;
    private TextView intenet_set;
    private AlertDialog dialog;

    private ArrayList<String> imagePaths = null;

    /**
     * All id fields hold a long argument turned into text, so a missing argument becomes "-1"
     * rather than empty.
     */
    private String orgid, orgName, lianid, lianname, userid, messagetype, title, fromUserOrgNames;
    private LayoutInflater inflater;
    /**
     * Kind of the last send action: "1" for text, "2" for images and camera, "6" for emoji.
     */
    private String content_type = "1";
    private String filePath;
    /**
     * Lets the message load in onStart run only for the first onStart of this fragment instance;
     * later onStart calls only restore the draft and remove the header.
     */
    private boolean first_in = true;
    /**
     * Paging cursor: start is the id of the row a page query is anchored on, and total is the page
     * size passed to getMsgFront.
     */
    private String start = "0";
    private int total = 20;
    /**
     * Draft text restored from ChatUtil in onStart; cleared when a message is sent.
     */
    private String init_txt = "";
    private View top_view;
    /**
     * Set when onStart restores a non-empty draft and cleared when text is sent; handlerDraft
     * consults it when the box is empty on stop, to rewrite the conversation's last-message entry.
     */
    private boolean isCheck = false;
    /**
     * When intent_from is "findinfo", poi is the database row id the first load centres on;
     * otherwise poi is not read.
     */
    private String intent_from = "";
    private int poi = -1;

    /**
     * Content type of the latest message that passed through this screen.
     */
    private String curContentType = "";
    private String cmdExtContent = "";

    /**
     * Rows shown by the adapter; every add or remove here must be followed by mChatAdapter.setData
     * for the list to change.
     */
    private ArrayList<MsgBean> data = new ArrayList<>();
    /**
     * Image messages (content type "2") in display order; each bean's cur is kept equal to its
     * index here, which changeBigpic and initData_ maintain.
     */
    private ArrayList<MsgBean> imgs = new ArrayList<>();
    /**
     * Last page read from MsgDataManager, shared between onStart and the scroll listener.
     */
    private ArrayList<MsgBean> array;


    private IMMessageCallBack mIMMessageCallBack;//具体收、发消息的回调
    private IMInternetStatusCallBack mIMInternetStatusCallBack;//网络变化的回调
    private IMMessageStatusCallBack mIMMessageStatusCallBack;//消息回执时的回调
    private ClearCacheImgCallBack clearCacheImgCallBack;//清空缓存图片

    /**
     * Conversation details copied into each outgoing message, report, card and draft.
     */
    private ChatUtil.RecordCommonChatData recordCommonChatData;
    /**
     * Key for this conversation; callbacks compare incoming ids against it to ignore other
     * conversations.
     */
    private String conversition_id;
    /**
     * Whether arriving messages pull the list to the bottom; cleared by scrolling up and set again
     * by scrolling to the end, tapping the input, sending or starting a recording.
     */
    private boolean can_scroll = true;
    /**
     * First and last visible list positions, refreshed on each scroll event; deleteChatAllMessage
     * sets both to 0.
     */
    public int listStart = 0, listEnd = 0;
    /**
     * First visible index and its top offset from the previous scroll event, compared in onScroll
     * to detect upward movement.
     */
    int mLastTopIndex;
    int mLastTopPixel;
    boolean isFirst_in = true;
    /**
     * Becomes false once a page query returns nothing or the first row has no id; from then on
     * reaching the top only removes the header.
     */
    private boolean isHave_More_Data = true;
    int cur = 0;

    /**
     * onCreate has to parse the arguments before onCreateView, because initViews passes
     * recordCommonChatData to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        parserData();
    }


    /**
     * Registers the host activity in InitIMManager.imactivitys; onDestroy removes it again.
     */
    private void initData() {
        InitIMManager.getInstance().imactivitys.add(getActivity());
        data.clear();
        inflater = LayoutInflater.from(getActivity());
    }

    /**
     * Reads the fragment arguments and derives the conversation id and recordCommonChatData;
     * getArguments must not be null here.
     */
    private void parserData() {
        Bundle data = getArguments();
        intent_from = data.getString("intent_from", "");
        poi = data.getInt("poi", -1);
        // getLong results are joined with "" into text; the default -1 therefore gives "-1", which
        // Long.parseLong below accepts.
        orgid = data.getLong("conversationOrgId", -1) + "";
        orgName = data.getString("conversationOrgName", "");
        lianid = data.getLong("conversationLianId", -1) + "";
        lianname = data.getString("conversationLianName", "");
        userid = data.getLong("targetUserIdOrLianId", -1) + "";
        messagetype = data.getString("messagetype", "");
        title = data.getString("targetTitleName", "");
        fromUserOrgNames = data.getString("fromUserOrgNames", "");
        String fromUserName = data.getString("fromUserName", "");
        cmdExtContent = data.getString("cmdExtContent", "");


        ChatEngineConfig.getInstance().saveNickNameAndFromUserOrgName(fromUserName, fromUserOrgNames);

        // The conversation id comes from the target user id, the group id and the message type;
        // for example, the same target with another messagetype yields another conversation.
        conversition_id = ChatUtil.generateConversationId(Long.parseLong(userid), Long.parseLong(lianid), messagetype);


        // The target user id is used as both target and uid, while user_id is the signed-in user
        // from IMConfigUtils.
        recordCommonChatData = new ChatUtil.RecordCommonChatData()
                .setConversition_id(conversition_id).setExt1(fromUserOrgNames)
                .setGroup_name(lianname).setLian_id(lianid)
                .setMessage_type(messagetype).setOrg_id(orgid)
                .setOrg_name(orgName).setTarget(userid)
                .setToname(title).setTop_priovity("")
                .setUid(userid).setUser_icon("")
                .setUser_id(IMConfigUtils.getUserId()).setUser_name(fromUserName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.chat, null);

        /**
         * 输入框可见时,只在键盘显示时显示光标
         */
        new KeyboardChangeListener(view).setKeyboardLisener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (chat_et != null && chat_et.getVisibility() == View.VISIBLE) {
                    chat_et.setCursorVisible(isShow);
                }
            }
        });
        initViews(view);
        return view;
    }

    /**
     * Builds the four callbacks and registers them with ChatCallbackManager; each must be removed
     * in onDestroy, or the manager keeps calling into this fragment.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        // Resend, send and delete-all check the conversation id here; receive filters each message
        // itself, and delete-by-message relies on removeData finding nothing for other
        // conversations.
        mIMMessageCallBack = new IMMessageCallBack() {
            @Override
            public void onResendMessage(MsgBean bean) {
                if (bean.getConversationid().equals(conversition_id)) {
                    resendChatMassage(bean);
                }

            }

            @Override
            public void onSendMessage(MsgBean bean) {
                if (bean.getConversationid().equals(conversition_id)) {
                    sendChatMessage(bean);


                }

            }

            @Override
            public void onReceiveMessage(ArrayList<MsgBean> array) {
                receiveChatMessage(array);

            }

            @Override
            public void onDeleteAllMessage(String conversitionId) {

                if (conversitionId.equals(conversition_id)) {
                    deleteChatAllMessage();
                }

            }

            @Override
            public void onDeleteMessage(MsgBean bean) {
                deleteChatMessage(bean);
            }
        };
        // Network changes are accepted but nothing on this screen reacts to them.
        mIMInternetStatusCallBack = new IMInternetStatusCallBack() {
            @Override
            public void onIntenetAvailable() {
            }

            @Override
            public void onIntenetUnavailable() {
            }
        };
        mIMMessageStatusCallBack = new IMMessageStatusCallBack() {
            @Override
            public void onNotifyMessageStatus(String cid, String messageId, String messaeStatus) {
                // A delivery status for one of this conversation's messages is stored on the
                // matching bean and the list is refreshed.
                if (cid.equals(conversition_id)) {
                    changeData(messageId, messaeStatus);
                    mChatAdapter.setData(data);
                }

            }

            @Override
            public void onUpdateMessageArrived(ArrayList<StatusBean> array) {
                // Each receipt for this conversation marks its message reported ("1"); setData_
                // refreshes once after the loop, even when no receipt matched.
                for (int i = 0; i < array.size(); i++) {
                    StatusBean statusBean = array.get(i);
                    if (statusBean.getConversitionID().equals(conversition_id)) {
                        changeData_(statusBean.getMessageId());
                    }
                }
                mChatAdapter.setData_(data);
            }
        };

        // Clears the image index when the image cache of this conversation is cleared.
        clearCacheImgCallBack = new ClearCacheImgCallBack() {
            @Override
            public void onClearCacheImg(String conversitionId) {
                if (conversitionId.equals(conversition_id)) {
                    imgs.clear();
                }
            }
        };

        // Registration happens after the views exist, since every callback touches mChatAdapter or
        // data.
        ChatCallbackManager.getInstance().addIMMessageCallBack(mIMMessageCallBack);
        ChatCallbackManager.getInstance().addIMInternetStatusCallBack(mIMInternetStatusCallBack);
        ChatCallbackManager.getInstance().addIMMessageStatusCallBack(mIMMessageStatusCallBack);
        ChatCallbackManager.getInstance().addClearCacheImgCallBack(clearCacheImgCallBack);

    }


    /**
     * Adds a message this user sent to the list: saves it as the page's last message id, handles a
     * withdraw command, appends it to data, and indexes it in imgs when it is an image. The list
     * is then scrolled to the end whatever can_scroll says.
     */
    private void sendChatMessage(MsgBean bean) {
        ChatUtil.saveCurPageLastMsgId(conversition_id, bean.getMessageid());
        curContentType = bean.getContenttype();
        /**
         * 撤回指令消息:移除被撤回的消息
         */
        if (bean.getContenttype().equals("11")) {
            MsgBean msgBean = null;
            try {
                // A withdraw command (content type "11") carries the target's id under "msgId" in
                // its JSON; a parse failure is only logged and the command is still appended
                // below.
                JSONObject jsonObject = new JSONObject(bean.getSendMessagejson());
                String cancelmsgid = jsonObject.getString("msgId");
                msgBean = getWithDrawDataAndRemove(cancelmsgid);//移除正在显示的消息
                if (!TextUtils.isEmpty(cancelmsgid) && msgBean != null) {
                    // A removed message whose path ends with ".lzimg" is treated as an image, so
                    // it is taken out of imgs and the image viewers are told, with the last
                    // remaining image as the one to show.
                    if (!TextUtils.isEmpty(msgBean.getPath()) && msgBean.getPath().endsWith(".lzimg")) {

                        changeBigpic(msgBean.getCur());

                        ArrayList<IMMessageImgCallBack> messageImgCallBackArrayList = ChatCallbackManager.getInstance().getmIMMessageImgCallBack();
                        if (messageImgCallBackArrayList != null) {
                            try {
                                // Looping from the last index down means that removing entries at
                                // the end during the loop does not shift the indexes still to
                                // visit.
                                for (int k = messageImgCallBackArrayList.size() - 1; k >= 0; k--) {
                                    IMMessageImgCallBack mIMMessageImgCallBack = messageImgCallBackArrayList.get(k);
                                    if (mIMMessageImgCallBack != null) {
                                        mIMMessageImgCallBack.onImgChangeSttaus("arrow_left_gray", imgs.get(imgs.size() - 1));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    /**
                     * 删除本地数据库中被撤回的消息并从列表移除
                     */
                    MsgDataManager.getInstance(getActivity()).DelMsgByMsgId(cancelmsgid);
                    removeData(cancelmsgid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The new message goes at the end of data; the withdraw command itself is also appended.
        data.add(bean);
        if (bean.getContenttype().equals("2")) {
            int n_count = imgs.size();
            // A new image gets cur equal to the current imgs size, which is the index it takes
            // when appended; for example, with three images it gets cur 3.
            bean.setCur(n_count);
            imgs.add(bean);
            msgImgSort(imgs);
            ArrayList<IMMessageImgCallBack> messageImgCallBackArrayList = ChatCallbackManager.getInstance().getmIMMessageImgCallBack();
            if (messageImgCallBackArrayList != null) {
                try {
                    for (int k = messageImgCallBackArrayList.size() - 1; k >= 0; k--) {
                        IMMessageImgCallBack mIMMessageImgCallBack = messageImgCallBackArrayList.get(k);
                        if (mIMMessageImgCallBack != null) {
                            mIMMessageImgCallBack.onImgChangeSttaus("", bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        msgSort(data);
        mChatAdapter.setData(data);

        scroll();
    }


    /**
     * Handles a batch of incoming messages: each one for this conversation is appended, withdraw
     * commands remove their targets, images are indexed, and the ids of unreported private
     * messages are collected. One delivery report with all of them is sent after the list
     * refreshes.
     */
    private void receiveChatMessage(ArrayList<MsgBean> array) {
        // Collects message ids separated by commas for a single delivery report.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < array.size(); i++) {
            MsgBean bean = array.get(i);
            // Messages of other conversations in the batch are skipped.
            if (!bean.getConversationid().equals(conversition_id)) {
                continue;
            }
            ChatUtil.saveCurPageLastMsgId(conversition_id, bean.getMessageid());
            /**
             * 撤回指令消息:移除被撤回的消息
             */
            if (bean.getContenttype().equals("11")) {

                MsgBean msgBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(bean.getSendMessagejson());
                    String cancelmsgid = jsonObject.getString("msgId");
                    msgBean = getWithDrawDataAndRemove(cancelmsgid);//移除正在显示的消息
                    // A withdraw for a message that is not in data is recorded in
                    // InitIMManager.backset instead of being dropped. Unlike sendChatMessage, this
                    // path does not delete the withdrawn message from MsgDataManager.
                    if (msgBean == null){
                        InitIMManager.getInstance().backset.add(cancelmsgid);
                    }
                    if (!TextUtils.isEmpty(cancelmsgid) && msgBean != null) {

                        // A non-empty path that does not end with ".lzimg" is treated as audio: if
                        // the adapter is playing a message whose id ends with the withdrawn id,
                        // playback stops.
                        if (!TextUtils.isEmpty(msgBean.getPath())) {

                            if (msgBean.getPath().endsWith(".lzimg")) {

                                changeBigpic(msgBean.getCur());

                                ArrayList<IMMessageImgCallBack> messageImgCallBackArrayList = ChatCallbackManager.getInstance().getmIMMessageImgCallBack();
                                if (messageImgCallBackArrayList != null) {
                                    try {
                                        for (int k = messageImgCallBackArrayList.size() - 1; k >= 0; k--) {
                                            IMMessageImgCallBack mIMMessageImgCallBack = messageImgCallBackArrayList.get(k);
                                            if (mIMMessageImgCallBack != null) {
                                                mIMMessageImgCallBack.onImgChangeSttaus("arrow_left_gray", imgs.get(imgs.size() - 1));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                /**
                                 *  撤回音频的特殊处理
                                 */
                                if (mChatAdapter.isPlay() && mChatAdapter.getCurPlayBean().getMessageid().endsWith(cancelmsgid)) {
                                    PlayAudioManager.stopPlay(getActivity(), mChatAdapter);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The withdraw command is appended to data like any other message after its target has
            // been removed.
            curContentType = bean.getContenttype();
            data.add(bean);
            if (bean.getContenttype().equals("2")) {
                int n_count = imgs.size();
                bean.setCur(n_count);
                String url = ImageLoader.getImageDownloadUrl(bean.getContentbuffer() + "&sp=" + bean.getMessageType());
                new ThumbViewInfo(url);
                imgs.add(bean);
                msgImgSort(imgs);

                ArrayList<IMMessageImgCallBack> messageImgCallBackArrayList = ChatCallbackManager.getInstance().getmIMMessageImgCallBack();
                if (messageImgCallBackArrayList != null) {
                    try {
                        for (int k = messageImgCallBackArrayList.size() - 1; k >= 0; k--) {
                            IMMessageImgCallBack mIMMessageImgCallBack = messageImgCallBackArrayList.get(k);
                            if (mIMMessageImgCallBack != null) {
                                mIMMessageImgCallBack.onImgChangeSttaus("", bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Only messages not yet reported ("0"), not sent by this user, not themselves a report
            // (type "10") and only in conversations with messagetype "1" are acknowledged.
            if (bean.getReport().equals("0") && bean.getIssender().equals("0") && !bean.getContenttype().equals("10") && messagetype.equals("1")) {
                ids.append(bean.getMessageid());
                ids.append(",");
            }
        }
        msgSort(data);
        mChatAdapter.setData(data);
        // The list follows new messages only when the user has not scrolled up; see onScroll.
        if (can_scroll) {
            scroll();
        }


        // Drops the trailing comma; for example, "a,b," becomes "a,b". An empty buffer means no
        // report is sent.
        if (ids.length() != 0) {
            postReport(ids.toString().substring(0, ids.length() - 1));
        }


    }


    /**
     * Moves a resent message to the end of the list. An image is first taken out of imgs and then
     * appended again. With images cur 0 to 2 and the bean at cur 1, changeBigpic(1) leaves two
     * images, so the bean gets cur 2 and is appended at index 2.
     */
    private void resendChatMassage(MsgBean bean) {
        ChatUtil.saveCurPageLastMsgId(conversition_id, bean.getMessageid());
        if (bean.getContenttype().equals("2")) {
            int n_count = imgs.size();
            changeBigpic(bean.getCur());
            bean.setCur(n_count - 1);
            imgs.add(bean);
            msgImgSort(imgs);
        }

        // The old row is removed by id before the bean is appended, so the message is not listed
        // twice.
        removeData(bean.getMessageid());
        data.add(bean);
        msgSort(data);
        mChatAdapter.setData(data);
        scroll();
    }

    /**
     * Empties the list and resets the saved last message id and the visible range; the adapter's
     * play flag is cleared so no row stays marked as playing.
     */
    private void deleteChatAllMessage() {
        ChatUtil.saveCurPageLastMsgId(conversition_id, "");
        listStart = 0;
        listEnd = 0;
        mChatAdapter.setPlay(false);
        data.clear();
        mChatAdapter.setData(data);
    }

    /**
     * Removes a single message by id; a message of another conversation matches nothing and only
     * triggers a refresh.
     */
    private void deleteChatMessage(MsgBean bean) {
        removeData(bean.getMessageid());
        mChatAdapter.setData(data);


    }

    /**
     * Selects the last position right after layout and again after 500 ms. The second pass is skipped
     * when the activity is finishing. Its exceptions, including a null activity after detach, are
     * only logged.
     */
    private void scroll() {

        list.post(new Runnable() {
            @Override
            public void run() {
                if (data.size() != 0) {
                    list.setSelection(list.getCount() - 1);
                }

            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!getActivity().isFinishing()) {
                        list.setSelection(list.getCount() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Selects one position after 300 ms, giving the adapter's new rows time to be laid out first.
     */
    private void scroll(final int poi) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.setSelection(poi);
            }
        }, 300);
    }

    /**
     * Removes the image at index poi and renumbers the images after it so cur stays equal to the
     * index. With five images, changeBigpic(1) leaves four, and the old cur values 2 to 4 become 1
     * to 3. poi must be a valid index.
     */
    public void changeBigpic(int poi) {
        imgs.remove(poi);
        int count = poi;
        for (; poi < imgs.size(); poi++) {
            MsgBean bean = imgs.get(poi);
            bean.setCur(count);
            count++;
        }

    }


    /**
     * Scans from the newest row and removes only the last row with that id; a missing id changes
     * nothing.
     */
    private void removeData(String target) {
        for (int i = data.size() - 1; i >= 0; i--) {
            MsgBean bean = data.get(i);
            if (bean.getMessageid().equals(target)) {
                data.remove(bean);
                break;
            }
        }
    }

    /**
     * Like removeData, but returns the removed bean so callers can clean up its image or audio;
     * null when no row has the id.
     */
    private MsgBean getWithDrawDataAndRemove(String target) {
        for (int i = data.size() - 1; i >= 0; i--) {
            MsgBean bean = data.get(i);
            if (bean.getMessageid().equals(target)) {
                data.remove(bean);
                return bean;
            }
        }
        return null;
    }


    /**
     * Updates the send status of the first row with the id; an unknown id is ignored.
     */
    private void changeData(String target, String status_str) {
        for (int i = 0; i < data.size(); i++) {
            MsgBean bean = data.get(i);
            if (bean.getMessageid().equals(target)) {
                bean.setSendmessagestart(status_str);
                break;
            }
        }
    }


    /**
     * Marks the first row with the id as reported ("1"), which is the value receiveChatMessage and
     * reportArrived filter on.
     */
    private void changeData_(String target) {
        for (int i = 0; i < data.size(); i++) {
            MsgBean bean = data.get(i);
            if (bean.getMessageid().equals(target)) {
                bean.setReport("1");
                break;
            }
        }
    }


    /**
     * 到达私聊消息回执
     */
    private void reportArrived(ArrayList<MsgBean> array) {
        StringBuffer ids = new StringBuffer();

        // Applies the same filter as receiveChatMessage to a loaded page and sends one report; an
        // empty or null page sends nothing.
        if (array == null || array.size() == 0)
            return;
        for (int i = 0; i < array.size(); i++) {
            MsgBean bean = array.get(i);
            if (bean.getReport().equals("0") && bean.getIssender().equals("0") && !bean.getContenttype().equals("10") && messagetype.equals("1")) {
                ids.append(bean.getMessageid());
                ids.append(",");
            }
        }
        if (ids.length() != 0) {
            postReport(ids.toString().substring(0, ids.length() - 1));
        }

    }

    /**
     * A report is an ordinary message of type "10" whose body is the comma-separated ids,
     * published through ChatEngine.
     */
    private void postReport(String ids) {
        MsgBean msgBean = HandlerData.createMsg(recordCommonChatData, "10", ids);
        ChatEngine.publishMessage(msgBean, getActivity());
    }


    /**
     * Rebuilds imgs from a freshly loaded page, numbering the images from 0 in page order, and
     * sets the first message's conversation id as current in InitIMManager.
     */
    private void initData(ArrayList<MsgBean> array) {
        // imgs is cleared before the empty check, so an empty page also leaves imgs empty.
        imgs.clear();
        int count = 0;
        if (array == null || array.size() == 0)
            return;
        InitIMManager.getInstance().setConversitionID(array.get(0).getConversationid());
        for (int i = 0; i < array.size(); i++) {
            MsgBean bean = array.get(i);
            if (bean.getContenttype().equals("2")) {
                bean.setCur(count);
                imgs.add(bean);
                count++;
            }
        }


    }

    /**
     * Puts the images of an older page in front of the existing images in imgs. With two new
     * images and three old ones (cur 0 to 2), the new ones get 0 and 1 and the old ones 2 to 4.
     * With no new images, the old values stay as they were.
     */
    private void initData_(ArrayList<MsgBean> array) {
        // The old images are copied before imgs is cleared so they can be appended again after the
        // new page.
        ArrayList<MsgBean> array_old = new ArrayList<>();
        array_old.addAll(imgs);

        // An empty page returns with imgs untouched.
        if (array == null || array.size() == 0)
            return;
        imgs.clear();

        int count = 0;
        InitIMManager.getInstance().setConversitionID(array.get(0).getConversationid());

        for (int i = 0; i < array.size(); i++) {
            MsgBean bean = array.get(i);
            if (bean.getContenttype().equals("2")) {
                bean.setCur(count);
                imgs.add(bean);
                count++;
            }
        }

        int n_count = imgs.size();
        if (n_count > 0) {
            for (int i = 0; i < array_old.size(); i++) {
                MsgBean bean = array_old.get(i);
                bean.setCur(n_count);
                n_count++;
            }
        }
        imgs.addAll(array_old);
        msgImgSort(imgs);

    }


    /**
     * Restores the draft and, on the first start only, loads messages; the block always removes
     * the list header at the end.
     */
    @Override
    public void onStart() {
        // The worker thread only posts the block to the UI thread, so all view and list work runs
        // there after onStart has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            InitIMManager.getInstance().setConversitionID(conversition_id);
                            open_status = false;
                            // A restored draft puts the bar into text mode with the cursor at the
                            // end and the send button shown, as if the user had typed it.
                            HashMap<String, String> map = ChatUtil.getDraft(conversition_id);
                            if (!map.isEmpty()) {
                                init_txt = map.get("txt");
                            }
                            if (!TextUtils.isEmpty(init_txt)) {
                                isCheck = true;
                                chat_et.setText(init_txt);
                                int selEndIndex = chat_et.getText().length();
                                Selection.setSelection(chat_et.getText(), selEndIndex);
                                txt_iv_.setVisibility(View.GONE);
                                emoji_iv.setVisibility(View.VISIBLE);
                                more_iv.setVisibility(View.GONE);
                                commit_tv.setVisibility(View.VISIBLE);
                                emoji_ll.setVisibility(View.GONE);
                                botm_more_ll.setVisibility(View.GONE);
                                chat_et.setVisibility(View.VISIBLE);
                                btn_recordAudio.setVisibility(View.GONE);
                                txt_iv.setVisibility(View.GONE);
                                voic_iv.setVisibility(View.VISIBLE);
                                open_status = false;
                            }
                            if (first_in) {
                                // "findinfo" opens the conversation on a chosen message: small
                                // conversations load their last 20 messages, larger ones a window
                                // of 20 around row poi.
                                if (!TextUtils.isEmpty(intent_from) && intent_from.equals("findinfo")) {
                                    boolean isContains = false;
                                    int select_poi = 0;
                                    ArrayList<MsgBean> array_data = new ArrayList<>();
                                    // With 20 or fewer stored messages, the page is read backwards
                                    // from the last message and reversed into oldest-first order.
                                    if (MsgDataManager.getInstance(getActivity()).getCount(conversition_id) <= 20) {
                                        MsgBean bean = MsgDataManager.getInstance(getActivity()).getLastMsg(conversition_id);
                                        if (bean != null) {
                                            start = bean.getId();
                                            total = 20;
                                            array_data = (ArrayList<MsgBean>) MsgDataManager.getInstance(getActivity()).getMsgFront(conversition_id, start, 20, true);
                                            Collections.reverse(array_data);
                                        }

                                    } else {
                                        int afterNum = 0, after_total = 0, before_total = 0;
                                        afterNum = MsgDataManager.getInstance(getActivity()).getAfterCount(conversition_id, poi + "");
                                        int frontNum = MsgDataManager.getInstance(getActivity()).getFrontCount(conversition_id, poi + "");

                                        // Splits 19 rows between both sides of row poi. With 3
                                        // rows after it, after_total is 3 and before_total 16.
                                        // With 12 after and 4 before, before_total is 4 and
                                        // after_total 15. Otherwise 10 before and 9 after.
                                        if (afterNum < 9) {
                                            after_total = afterNum;
                                            before_total = 20 - after_total - 1;
                                        } else if (afterNum >= 9 && frontNum < 10) {
                                            before_total = frontNum;
                                            after_total = 20 - before_total - 1;
                                        } else {
                                            before_total = 10;
                                            after_total = 9;
                                        }

                                        // The later-rows request is one larger, so the two
                                        // requests together ask for 20 rows.
                                        after_total++;
                                        ArrayList<MsgBean> after_array = (ArrayList<MsgBean>) MsgDataManager.getInstance(getActivity()).getMsgLater(conversition_id, poi + "", after_total);
                                        if (after_array != null) {
                                            array_data.addAll(after_array);
                                        }
                                        // The earlier rows are reversed and placed in front of the
                                        // later ones, so array_data is in oldest-first order.
                                        ArrayList<MsgBean> before_array = (ArrayList<MsgBean>) MsgDataManager.getInstance(getActivity()).getMsgFrontByFind(conversition_id, poi + "", before_total);

                                        if (before_array != null) {
                                            ArrayList<MsgBean> old_array = new ArrayList<>();
                                            old_array.addAll(array_data);
                                            array_data.clear();
                                            Collections.reverse(before_array);
                                            array_data.addAll(before_array);
                                            array_data.addAll(old_array);

                                        }
                                    }


                                    // Finds where row poi ended up so the list can select it; if
                                    // it is not in the page, the last row is selected.
                                    for (int i = 0; i < array_data.size(); i++) {
                                        MsgBean msgBean = array_data.get(i);
                                        if (msgBean.getId().equals(poi + "")) {
                                            select_poi = i;
                                            isContains = true;
                                            break;
                                        }
                                    }
                                    array = array_data;
                                    if (array.size() != 0) {
                                        msgSort(array);
                                        data.addAll(array);
                                        mChatAdapter.setData(data);
                                        if (isContains) {
                                            scroll(select_poi);
                                        } else {
                                            scroll(array.size() - 1);
                                        }
                                        initData(array);
                                    }
                                } else {
                                    // The usual path: the newest 20 messages are loaded, reversed
                                    // into oldest-first order, reported as arrived and indexed for
                                    // images.
                                    if (MsgDataManager.getInstance(getActivity()).getCount(conversition_id) != 0) {
                                        MsgBean bean = MsgDataManager.getInstance(getActivity()).getLastMsg(conversition_id);
                                        start = bean.getId();
                                        total = 20;
                                        array = (ArrayList<MsgBean>) MsgDataManager.getInstance(getActivity()).getMsgFront(conversition_id, start, total, true);
                                        Collections.reverse(array);
                                    }
                                    if (array != null && array.size() != 0) {
                                        msgSort(array);
                                        data.addAll(array);
                                        mChatAdapter.setData(data);

                                        // Stores the last loaded message id and type as the
                                        // conversation's current end point, the same id send and
                                        // receive keep updated.
                                        ChatUtil.saveCurPageLastMsgId(conversition_id, array.get(array.size() - 1).getMessageid());
                                        curContentType = array.get(array.size() - 1).getContenttype();
                                        reportArrived(array);
                                        initData(array);

                                    }

                                    /**
                                     * 解析推送过来的cmdExtContent字段
                                     */
                                    if (!TextUtils.isEmpty(cmdExtContent)) {
                                        // A non-empty push payload adds a card row after the
                                        // history has been loaded.
                                        addCard();
                                    }
                                }
                                // Cleared before the next onStart so later starts do not load
                                // again.
                                first_in = false;
                                scroll();
                            }
                            list.removeHeaderView(top_view);
                    }

                });
            }
        }).start();
        super.onStart();
    }

    /**
     * 解析cmdExtContent,appId为1001时在本地列表加入名片(9_1)消息
     */
    private void addCard() {
        // "text", "appId" and "param" must all be present; a missing key throws JSONException,
        // which is logged, and no card is added.
        JSONObject obj = null;

        try {
            obj = new JSONObject(cmdExtContent);
            String content = obj.getString("text");
                JSONObject objcontent = new JSONObject();
                // Builds the card's link JSON with action "1", the push's appId and an empty url.
                objcontent.put("action","1");
                objcontent.put("appid",obj.getString("appId"));
                objcontent.put("url","");
            String link = objcontent.toString();
            String param = obj.getString("param");


            if(obj.getString("appId").equals("1001")) {
                MsgBean bean = HandlerData.createMsg(recordCommonChatData, "9_1", content, "", link, param);
                /**
                 * 本地加入列表
                 */
                data.add(bean);
                // The card is only added to data and shown; it is not published through
                // ChatEngine.
                mChatAdapter.setData(data);

                scroll();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Finds all views and wires their listeners: list paging, input bar modes, text limit,
     * sending, pickers, recorder, emoji pages and the screenshot preview.
     */
    private void initViews(View view) {
        list = (ListView) view.findViewById(R.id.list);
        // The adapter gets this fragment, the screen height and recordCommonChatData, so
        // parserData must already have run.
        mChatAdapter = new NewChatAdapter(getActivity(), this, getScreenHeight(), recordCommonChatData);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        top_view = inflater.inflate(R.layout.top_view, null);

        // The header is attached before setAdapter, which older ListView versions require for
        // header views.
        list.addHeaderView(top_view);
        list.setAdapter(mChatAdapter);
        // Any touch on the list hides the emoji and more panels and the keyboard; returning false
        // lets the list still scroll.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emoji_ll.setVisibility(View.GONE);
                botm_more_ll.setVisibility(View.GONE);
                open_status = false;
                KeyBoardUtil.closeKeybord(chat_et, getActivity());

                /**
                 * 触摸隐藏屏幕截屏显示
                 */
                stopControlScreenTask();
                return false;
            }
        });

        // Handles only the idle state: reaching the end turns auto-scroll back on, and reaching
        // the top loads the previous page.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (list.getLastVisiblePosition() == list.getCount() - 1) {
                        can_scroll = true;
                    }
                    // Position 0 is the header while it is attached, else the oldest row; reaching
                    // it requests up to 20 rows older than data's first row.
                    if (list.getFirstVisiblePosition() == 0) {
                        ArrayList<MsgBean> old_data = new ArrayList<>();
                        old_data.addAll(data);

                        if (!isHave_More_Data) {
                            list.removeHeaderView(top_view);
                            return;
                        }

                        // An empty id on the oldest row means there is nothing to page from, so
                        // paging stops for good.
                        start = data.get(0).getId();
                        if (TextUtils.isEmpty(start)) {
                            list.removeHeaderView(top_view);
                            isHave_More_Data = false;
                            return;
                        }
                        total = 20;
                        array = (ArrayList<MsgBean>) MsgDataManager.getInstance(getActivity()).getMsgFront(conversition_id, start, total, false);
                        if (array != null && array.size() != 0) {
                            // The page comes back newest first; reversing it lets the older rows
                            // be placed in front of the rows already shown, keeping data
                            // oldest-first.
                            Collections.reverse(array);
                            data.clear();
                            data.addAll(array);
                            reportArrived(array);
                            // Reports and image renumbering run on the new page only; the rows
                            // already shown keep their state.
                            initData_(array);
                            data.addAll(old_data);
                            msgSort(data);
                            mChatAdapter.setData(data);

                            // Keeps the view near where the new page meets the old rows: with 20
                            // loaded in front of 30, data holds 50 and position 19 is selected.
                            list.setSelection(data.size() - old_data.size() - 1);
                        } else {
                            isHave_More_Data = false;
                            list.removeHeaderView(top_view);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // listEnd is the last visible position; for example, 5 rows from position 3 give 3
                // and 7.
                listStart = firstVisibleItem;
                listEnd = firstVisibleItem + visibleItemCount - 1;
                View v = view.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                // Any move that lowers the first visible index, or drops the top edge of the same
                // first row, turns off auto-scroll. Incoming messages then stop pulling the list
                // to the bottom.
                if (firstVisibleItem < mLastTopIndex) {   //向上滑动
                    can_scroll = false;
                } else if (firstVisibleItem == mLastTopIndex) {
                    if (top > mLastTopPixel) {  //向上滑动
                        can_scroll = false;
                    }
                }
                mLastTopIndex = firstVisibleItem;
                mLastTopPixel = top;
                PlayAudioManager.scroll_stop(getActivity(), mChatAdapter);
            }
        });
        tp_ll = (LinearLayout) view.findViewById(R.id.tp_ll);
        botm_more_ll = (LinearLayout) view.findViewById(R.id.botm_more_ll);
        emoji_ll = (LinearLayout) view.findViewById(R.id.emoji_ll);
        circel_ll = (LinearLayout) view.findViewById(R.id.circel_ll);
        pager = (ViewPager) view.findViewById(R.id.pager);
        btn_recordAudio = (AudioRecorderButton) view.findViewById(R.id.btn_recordAudio);
        commit_tv = (TextView) view.findViewById(R.id.commit_tv);
        intenet_set = (TextView) view.findViewById(R.id.intenet_set);
        chat_et = (EditText) view.findViewById(R.id.chat_et);
        more_iv = (ImageView) view.findViewById(R.id.more_iv);
        voic_iv = (ImageView) view.findViewById(R.id.voic_iv);
        txt_iv = (ImageView) view.findViewById(R.id.txt_iv);
        txt_iv_ = (ImageView) view.findViewById(R.id.txt_iv_);
        emoji_iv = (ImageView) view.findViewById(R.id.emoji_iv);
        pz_ll = (LinearLayout) view.findViewById(R.id.pz_ll);
        page_ll2 = (LinearLayout) view.findViewById(R.id.page_ll2);
        page_ll1 = (LinearLayout) view.findViewById(R.id.page_ll1);
        page_rel1 = (RelativeLayout) view.findViewById(R.id.page_rel1);
        page_rel2 = (RelativeLayout) view.findViewById(R.id.page_rel2);
        screen_ll = (LinearLayout) view.findViewById(R.id.screen_ll);
        screen_image = (ImageView) view.findViewById(R.id.screen_image);
        // Sends the previewed screenshot as an image message and hides the preview; with no
        // screenshot path only a toast is shown.
        screen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(screenPath)) {
                    stopControlScreenTask();
                    ArrayList<String> array = new ArrayList<>();
                    array.add(screenPath);
                    LoadUtil.publishImgMsg(getActivity(), recordCommonChatData, array, "2");
                } else {
                    Toast.makeText(getActivity(), "发送截图失败！", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // A long press on swbq_iv opens ShowDataActivity; returning false does not consume the
        // event.
        view.findViewById(R.id.swbq_iv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(getActivity(), ShowDataActivity.class));
                return false;
            }
        });

        intenet_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        // Switches to text mode with the emoji panel: closes the keyboard, shows the input and
        // shows the send or more button depending on whether the trimmed text is empty.
        emoji_iv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(chat_et, getActivity());
                open_status = false;
                emoji_iv.setVisibility(View.GONE);
                txt_iv_.setVisibility(View.VISIBLE);
                txt_iv.setVisibility(View.GONE);
                voic_iv.setVisibility(View.VISIBLE);
                chat_et.setVisibility(View.VISIBLE);
                btn_recordAudio.setVisibility(View.GONE);

                if (chat_et.getText().toString().trim().length() != 0) {
                    commit_tv.setVisibility(View.VISIBLE);
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                    commit_tv.setVisibility(View.GONE);
                }
                // The emoji panel is shown 160 ms later, after closeKeybord has been called, and
                // the more panel is hidden at the same time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emoji_ll.setVisibility(View.VISIBLE);
                        botm_more_ll.setVisibility(View.GONE);
                    }
                }, 160);

                scroll();

                /**
                 * emoji点击打开emoji列表时应该把定时器停了,不应该再次出现
                 */
                stopControlScreenTask();
            }

        });


        // Switches to voice mode: hides the input and both panels and the keyboard, shows the
        // record button and the button for going back to text.
        voic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_iv_.setVisibility(View.GONE);
                emoji_iv.setVisibility(View.VISIBLE);

                voic_iv.setVisibility(View.GONE);
                txt_iv.setVisibility(View.VISIBLE);
                chat_et.setVisibility(View.GONE);
                btn_recordAudio.setVisibility(View.VISIBLE);
                emoji_ll.setVisibility(View.GONE);
                botm_more_ll.setVisibility(View.GONE);
                commit_tv.setVisibility(View.GONE);
                more_iv.setVisibility(View.VISIBLE);
                open_status = false;
                KeyBoardUtil.closeKeybord(chat_et, getActivity());

                scroll();

                /**
                 * 控制按下录音时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
            }
        });


        // Both text buttons return to keyboard input: they show and focus the input, pick send or
        // more by content and open the keyboard.
        txt_iv_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emoji_ll.setVisibility(View.GONE);
                botm_more_ll.setVisibility(View.GONE);
                open_status = false;

                emoji_iv.setVisibility(View.VISIBLE);
                txt_iv_.setVisibility(View.GONE);

                voic_iv.setVisibility(View.VISIBLE);
                txt_iv.setVisibility(View.GONE);

                chat_et.setVisibility(View.VISIBLE);
                chat_et.setFocusable(true);
                chat_et.setFocusableInTouchMode(true);
                chat_et.requestFocus();
                chat_et.findFocus();
                btn_recordAudio.setVisibility(View.GONE);
                if (chat_et.getText().toString().trim().length() != 0) {
                    commit_tv.setVisibility(View.VISIBLE);
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                    commit_tv.setVisibility(View.GONE);
                }
                KeyBoardUtil.openKeybord(chat_et, getActivity());

                scroll();

                /**
                 * 控制按下键盘时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
            }
        });

        txt_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_iv_.setVisibility(View.GONE);
                emoji_iv.setVisibility(View.VISIBLE);

                voic_iv.setVisibility(View.VISIBLE);
                txt_iv.setVisibility(View.GONE);
                chat_et.setVisibility(View.VISIBLE);
                chat_et.setFocusable(true);
                chat_et.setFocusableInTouchMode(true);
                chat_et.requestFocus();
                chat_et.findFocus();
                btn_recordAudio.setVisibility(View.GONE);
                emoji_ll.setVisibility(View.GONE);
                botm_more_ll.setVisibility(View.GONE);
                open_status = false;
                if (chat_et.getText().toString().trim().length() != 0) {
                    commit_tv.setVisibility(View.VISIBLE);
                    more_iv.setVisibility(View.GONE);
                } else {
                    more_iv.setVisibility(View.VISIBLE);
                    commit_tv.setVisibility(View.GONE);
                }
                KeyBoardUtil.openKeybord(chat_et, getActivity());
                scroll();

                /**
                 * 控制按下键盘时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
            }
        });


        // Shows the input with the emoji panel hidden, toggles the more panel through close() and
        // closes the keyboard. The panel is made visible 160 ms later either way, and a recent
        // screenshot may be previewed.
        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_iv_.setVisibility(View.GONE);
                emoji_iv.setVisibility(View.VISIBLE);
                btn_recordAudio.setVisibility(View.GONE);
                chat_et.setVisibility(View.VISIBLE);
                emoji_ll.setVisibility(View.GONE);
                voic_iv.setVisibility(View.VISIBLE);
                txt_iv.setVisibility(View.GONE);

                close();
                KeyBoardUtil.closeKeybord(chat_et, getActivity());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        botm_more_ll.setVisibility(View.VISIBLE);
                    }
                }, 160);

                scroll();

                /**
                 * 有新截图时显示截图预览并开始计时器
                 */
                controlShowScreenImage();
            }
        });

        // Focuses the input on every touch; on release it hides both panels, leaves voice mode and
        // turns auto-scroll on when the list has rows.
        chat_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chat_et.setFocusable(true);
                chat_et.setFocusableInTouchMode(true);
                chat_et.requestFocus();
                chat_et.findFocus();

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    txt_iv_.setVisibility(View.GONE);
                    emoji_iv.setVisibility(View.VISIBLE);

                    emoji_ll.setVisibility(View.GONE);
                    botm_more_ll.setVisibility(View.GONE);
                    voic_iv.setVisibility(View.VISIBLE);
                    txt_iv.setVisibility(View.GONE);
                    btn_recordAudio.setVisibility(View.GONE);
                    open_status = false;
                    if (data != null && data.size() != 0) {
                        can_scroll = true;
                        scroll();


                    }
                }

                /**
                 * 控制按下edittext时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
                // Returning false lets the EditText handle the touch itself, so the cursor and
                // keyboard still respond.
                return false;
            }
        });

        chat_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any text shows the send button instead of more and closes both panels; empty
                // text brings the more button back.
                if (s.length() > 0) {
                    txt_iv_.setVisibility(View.GONE);
                    emoji_iv.setVisibility(View.VISIBLE);

                    more_iv.setVisibility(View.GONE);
                    commit_tv.setVisibility(View.VISIBLE);
                    emoji_ll.setVisibility(View.GONE);
                    botm_more_ll.setVisibility(View.GONE);
                    open_status = false;


                    Editable editable = chat_et.getText();
                    // Text over 4000 characters is cut to 4000 and the cursor clamped. Pasting to
                    // 4100 characters with the cursor at 4100 leaves 4000 characters with the
                    // cursor at 4000. setText here calls this listener again, which stops because
                    // the length is no longer above 4000.
                    if (editable.length() > 4000) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取4000个字符
                        String newStr = str.substring(0, 4000);
                        chat_et.setText(newStr);
                        editable = chat_et.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);
                        Toast.makeText(getActivity(), "最多4000个字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    txt_iv_.setVisibility(View.GONE);
                    emoji_iv.setVisibility(View.VISIBLE);


                    more_iv.setVisibility(View.VISIBLE);
                    commit_tv.setVisibility(View.GONE);
                    botm_more_ll.setVisibility(View.GONE);
                    emoji_ll.setVisibility(View.GONE);
                    open_status = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sends the typed text as a type "1" message and clears both the draft and the input.
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                can_scroll = true;

                isCheck = false;
                content_type = "1";
                // Emptiness is checked on the trimmed text, but the untrimmed text is what is
                // sent.
                String content = chat_et.getText().toString().trim();
                ChatUtil.clearDraft(conversition_id);
                init_txt = "";
                if (!TextUtils.isEmpty(content)) {
                    MsgBean msgBean = HandlerData.createMsg(recordCommonChatData, "1", chat_et.getText().toString());
                    ChatEngine.publishMessage(msgBean, getActivity());
                    chat_et.setText("");
                } else {
                    IMDialogUtils.showSendNullMsgTip(getActivity(),"不能发送空白消息");
                }

            }
        });


        // Opens the album picker for up to nine images without a camera entry; the result arrives
        // in onActivityResult with REQUEST_TAKE_PHOTO_CODE.
        tp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                content_type = "2";
                PhotoPickerConfig intent = new PhotoPickerConfig(getActivity());
                intent.setSelectModel(SelectModel.MULTI);
                intent.setClickImage(true);
                intent.setShowCarema(false);
                intent.setMaxTotal(9);
                intent.setSelectedPaths(imagePaths);
                PhotoPickerManager.pickPhotoByCustomAlbm(intent);

                /**
                 * 控制点击图片选择时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
            }
        });

        // Marks a photo in progress in InitIMManager and starts the camera with a file in the temp
        // image directory named after the current time. filePath keeps the path for
        // onActivityResult.
        pz_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitIMManager.getInstance().setIstakingPicture(true);
                content_type = "2";
                String mPictureFile = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                filePath = AppDirManager.getInstance().getImageTempPath() + "/" + mPictureFile;
                PhotoPickerManager.pickPhotoByCamera(getActivity(), filePath, PhotoPickerConfig.REQUEST_CAMERA_CODE);

                /**
                 * 控制摄像选择时应该隐藏截屏,并且暂停定时器
                 */
                stopControlScreenTask();
            }
        });


        // A finished recording is uploaded as "AUDIO" with the MD5 of its file; failures are only
        // logged. Starting a recording scrolls to the end and hides the screenshot preview when
        // the list has rows.
        btn_recordAudio.setAudioFinishRecorderListener(getActivity(),this,mChatAdapter,new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                try {
                    File f = new File(filePath);
                    String type = "AUDIO";
                    LoadUtil.upLoadAudio(recordCommonChatData, MD5Util.getMD5(f), type, filePath, seconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                if (data != null && data.size() != 0) {
                    can_scroll = true;
                    scroll();

                    /**
                     * 按下录音按钮时应该隐藏截屏,并且暂停定时器
                     */
                    stopControlScreenTask();
                }
            }
        });
        // Builds the emoji data, splits it into grid pages and creates one dot per page before the
        // pager gets its adapter.
        listView = new ArrayList<Map<String, Object>>();
        getView_();
        initCirclePoint();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new AdPageChangeListener());//页面变化时的监听器
        // Each emoji page publishes a type "6" message with the emoji's value and key when an item
        // is tapped.
        for (int i = 0; i < gridViewlist.size(); i++) {
            GridView view_ = (GridView) gridViewlist.get(i);
            view_.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                    content_type = "6";
                    MsgBean msgBean = HandlerData.createMsg(recordCommonChatData, "6", ((EmojiBean) item.get("image")).getValue(), ((EmojiBean) item.get("image")).getKey());
                    ChatEngine.publishMessage(msgBean, getActivity());
                }
            });
        }


        // Shows the first panel page, hides the second and marks the first tab with the darker
        // background.
        page_rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page_ll1.setVisibility(View.VISIBLE);
                page_ll2.setVisibility(View.GONE);
                page_rel2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                page_rel1.setBackgroundColor(Color.parseColor("#E4E4E4"));
            }
        });

    }


    public void guanluyin() {
    }

    /**
     * Toggles the more panel: an open panel is hidden; a closed one is shown with the emoji panel
     * hidden.
     */
    private void close() {
        if (open_status) {
            open_status = false;
            botm_more_ll.setVisibility(View.GONE);


        } else {
            open_status = true;
            botm_more_ll.setVisibility(View.VISIBLE);
            emoji_ll.setVisibility(View.GONE);
        }
    }


    /**
     * Saves the draft before releasing the adapter and the recorder, while chat_et still holds the
     * text.
     */
    @Override
    public void onStop() {
        KeyBoardUtil.closeKeybord(chat_et, getActivity());
        handlerDraft();
        mChatAdapter.release();
        btn_recordAudio.handlerComplete();
        super.onStop();
    }

    /**
     * On stop, writes the input text back as this conversation's last-message entry and draft, or
     * with an empty box rewrites the entry a restored draft had replaced.
     */
    private void handlerDraft() {
        String txt = chat_et.getText().toString();

        // Any non-empty text counts as a draft, including text made only of spaces.
        if (!TextUtils.isEmpty(txt) || txt.contains(" ")) {
            String time;
            MsgBean bean = null;
            // The draft takes the send time of the conversation's last stored message, or the
            // current time when there is none, so its position in the recent list follows that
            // time.
            if (MsgDataManager.getInstance(getActivity()).isHaveMsg(conversition_id)) {
                bean = MsgDataManager.getInstance(getActivity()).getLastMsgByConId(conversition_id);
                time = bean.getSendtime();
            } else {
                time = System.currentTimeMillis() + "";
            }


            // The recent-list content is the text behind a red "[草稿]" label, with a new random
            // message id.
            RecentlyMsgBean recentlyMsgBean = HandlerData.createRecentlyMsg(recordCommonChatData, "<font color='#FF0000' size='14'>[草稿]</font>" + txt, time, "0", "1", "1", UUID.randomUUID() + "");
            boolean isChat = false;
            if (bean != null) {
                try {
                    // isChat is copied from the last stored message's JSON; a missing or
                    // unreadable value leaves it false.
                    isChat = new JSONObject(bean.getSendMessagejson()).getBoolean("isChat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MsgBean msgBean = HandlerData.createDraftMsg(recordCommonChatData, recentlyMsgBean.getContent(), recentlyMsgBean.getMessage_id(), recentlyMsgBean.getTime(), isChat);
            MsgDataManager.getInstance(getActivity()).saveOrUpdateMsg(msgBean);
            HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
            ChatUtil.saveDraft(conversition_id, txt, recordCommonChatData);
        } else {
            // With an empty box, the draft is cleared; the stored entry is rewritten only when a
            // draft was restored and not sent (isCheck).
            ChatUtil.clearDraft(conversition_id);
            if (isCheck) {
                if (MsgDataManager.getInstance(getActivity()).getCount(conversition_id) == 0) {
                    RecentlyMsgBean recentlyMsgBean;
                    boolean isChat = false;
                    MsgBean bean = MsgDataManager.getInstance(getActivity()).getLastMsgByConId(conversition_id);
                    if (bean != null) {
                        String time = bean.getSendtime();
                        try {
                            isChat = new JSONObject(bean.getSendMessagejson()).getBoolean("isChat");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // When the last entry is a chat, it is rewritten with empty content;
                        // otherwise it is deleted and the recent list is told the conversation now
                        // has no draft and no message.
                        if (isChat) {
                            recentlyMsgBean = HandlerData.createRecentlyMsg(recordCommonChatData, "", time, "0", "1", "1", "");
                            MsgBean msgBean = HandlerData.createDraftMsg(recordCommonChatData, recentlyMsgBean.getContent(), recentlyMsgBean.getMessage_id(), recentlyMsgBean.getTime(), isChat);
                            MsgDataManager.getInstance(getActivity()).saveOrUpdateMsg(msgBean);
                            HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
                        } else {
                            MsgDataManager.getInstance(getActivity()).DelLastMsg(bean.getConversationid());
                            meetRoomDelete(conversition_id);
                        }
                    }
                } else {
                    // With stored messages, the newest row on screen is saved again and sent to
                    // the recent list as its last message.
                    RecentlyMsgBean recentlyMsgBean = HandlerData.msgBeanToRecentlyMsgBean(false,data.get(data.size() - 1));
                    MsgDataManager.getInstance(getActivity()).saveOrUpdateMsg(data.get(data.size() - 1));
                    HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
                }
            }
        }
    }


    /**
     * Tells every recent-message callback, last first, that the conversation lost both its draft
     * and its messages; exceptions are only logged.
     */
    private void meetRoomDelete(String conversitionId) {
        ArrayList<IMRecentlyMessageCallBack> recentlyMessageCallBacks = ChatCallbackManager.getInstance().getmIMRecentlyMessageCallBack();
        if (recentlyMessageCallBacks != null) {
            try {
                for (int k = recentlyMessageCallBacks.size() - 1; k >= 0; k--) {
                    IMRecentlyMessageCallBack mIMRecentlyMessageCallBack = recentlyMessageCallBacks.get(k);
                    if (mIMRecentlyMessageCallBack != null) {
                        mIMRecentlyMessageCallBack.onDelDraftAndNoneMsg(conversitionId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Undoes the onCreate and onViewCreated registrations and clears the current conversation id,
     * so callbacks stop reaching this fragment.
     */
    @Override
    public void onDestroy() {
        AudioManager.getInstance(CommonUtil.getImResPath()).release();
        InitIMManager.getInstance().imactivitys.remove(getActivity());
        InitIMManager.getInstance().setConversitionID("");
        btn_recordAudio.closeDialog();
        ChatCallbackManager.getInstance().removeIMInternetStatusCallBack(mIMInternetStatusCallBack);
        ChatCallbackManager.getInstance().removeIMMessageCallBack(mIMMessageCallBack);
        ChatCallbackManager.getInstance().removeIMMessageStatusCallBack(mIMMessageStatusCallBack);
        ChatCallbackManager.getInstance().removeClearCacheImgCallBack(clearCacheImgCallBack);
        // The screenshot timer runs on its own thread and is cancelled so it cannot fire after the
        // fragment is gone.
        if (showScreenTimer != null) {
            showScreenTimer.cancel();
            showScreenTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result ends the taking-picture state and hides the more panel.
        InitIMManager.getInstance().setIstakingPicture(false);
        botm_more_ll.setVisibility(View.GONE);
        // Matches the camera request in the pz_ll listener. On RESULT_OK the file at filePath is
        // sent, and the method returns without calling super.
        if (requestCode == PhotoPickerConfig.REQUEST_CAMERA_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                ArrayList<String> array = new ArrayList<>();
                array.add(filePath);
                LoadUtil.publishImgMsg(getActivity(), recordCommonChatData, array, "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Album results carry the chosen paths under "select_result" and are sent with flag "1",
        // where camera and screenshot images pass "2".
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE) {
            if (data == null) {
                Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            LoadUtil.publishImgMsg(getActivity(), recordCommonChatData, pathList, "1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 表情分页小圆点
     */
    private ImageView[] imageViews;
    private LinearLayout page_ll1;
    private LinearLayout page_ll2;
    private RelativeLayout page_rel1;
    private RelativeLayout page_rel2;

    /**
     * Creates one dot per emoji page; the dot size is converted from 5 dp while the side margins
     * are 10 raw pixels.
     */
    private void initCirclePoint() {
        imageViews = new ImageView[gridViewlist.size()];
        for (int i = 0; i < gridViewlist.size(); i++) {
            imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 5), CommonUtil.dip2px(getActivity(), 5));
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.chat_check);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.chat_uncheck);
            }
            circel_ll.addView(imageViews[i]);
        }
    }

    private ImageView imageView;
    private List<View> gridViewlist = new ArrayList<View>();
    private EmojiPageAdapter adapter;
    private List<Map<String, Object>> listView;

    /**
     * Wraps each entry of Constant.key with the value at the same index from Constant.value in an
     * EmojiBean under "image", then splits the list into pages.
     */
    private void getView_() {
        for (int i = 0; i < Constant.key.length; i++) {

            Map<String, Object> mapView = new HashMap<String, Object>();
            EmojiBean bean = new EmojiBean();
            bean.setKey(Constant.key[i]);
            bean.setValue(Constant.value[i]);
            mapView.put("image", bean);
            listView.add(mapView);
        }
        getGridView();
    }

    private int next = 0;

    /**
     * Cuts the emoji list into pages of 8 in four-column grids. With 20 emojis, pages hold entries
     * 0 to 7 and 8 to 15. At next 16, result 24 is not below 20 and 24 minus 20 is 4, so a last
     * page gets 16 to 19 and the loop ends.
     */
    private void getGridView() {
        boolean bool = true;
        while (bool) {
            int result = next + 8;
            if (listView.size() != 0 && result < listView.size()) {
                GridView gridView = new GridView(getActivity());
                gridView.setNumColumns(4);
                gridView.setVerticalSpacing(CommonUtil.dip2px(getActivity(), 9));
                gridView.setSelector(new ColorDrawable(0));
                gridView.setCacheColorHint(0);
                List<Map<String, Object>> gridlist = new ArrayList<Map<String, Object>>();
                for (int i = next; i < result; i++) {
                    gridlist.add(listView.get(i));
                }


                EmojiAdapter myAdapter = new EmojiAdapter(getActivity(), gridlist);
                gridView.setAdapter(myAdapter);
                next = result;
                gridViewlist.add(gridView);
            } else {

                // The remainder page is built only when fewer than a full page's worth would be
                // missing; either branch ends the loop.
                if ((result - listView.size()) <= 8) {
                    List<Map<String, Object>> gridlist = new ArrayList<Map<String, Object>>();
                    for (int i = next; i < listView.size(); i++) {
                        gridlist.add(listView.get(i));
                    }

                    GridView gridView = new GridView(getActivity());
                    gridView.setNumColumns(4);
                    gridView.setVerticalSpacing(CommonUtil.dip2px(getActivity(), 9));
                    gridView.setSelector(new ColorDrawable(0));
                    EmojiAdapter myAdapter = new EmojiAdapter(getActivity(), gridlist);
                    gridView.setAdapter(myAdapter);
                    next = listView.size() - 1;
                    gridViewlist.add(gridView);

                    bool = false;
                } else {
                    bool = false;
                }


            }
        }
        adapter = new EmojiPageAdapter(gridViewlist);
    }


    /**
     * Asks the user, through a toast, to turn on the recording permission in settings.
     */
    public void requestPermissition() {


        showDialogTipUserGoToAppSettting();
    }


    private void showDialogTipUserGoToAppSettting() {
        Toast.makeText(getActivity(), "请到--权限设置中--手动打开--录音权限", Toast.LENGTH_SHORT).show();
    }

    private void goToAppSetting() {
    }


    private void msgSort(ArrayList<MsgBean> list) {
    }

    private void msgImgSort(ArrayList<MsgBean> list) {
    }

    /**
     * Returns the default display's height in pixels for the adapter.
     */
    private int getScreenHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 截屏显示的图片
     */
    private LinearLayout screen_ll;
    private ImageView screen_image;
    private Timer showScreenTimer;
    private String screenPath = "";


    /**
     * 一分钟内有未显示过的新截图时,显示截图预览
     */
    private void controlShowScreenImage() {
        // Shows the preview when the newest screenshot differs from the last one shown and is
        // under 60 seconds old. At 1000 s, a screenshot from 950 s is shown and one from 930 s is
        // not. The time is then saved, so the same screenshot is not offered twice.
        Pair<Long, String> screenInfo = CommonUtil.getScreenPhoto(getActivity());
        if (screenInfo == null) {
            return;
        }
        // The stored time comes from ChatUtil; screenshot times are in seconds, matching
        // currentTimeMillis divided by 1000.
        long oldTime = (Long) ChatUtil.getScreenInfo().get("time");
        long newTime = (long) screenInfo.first;
        if (screenInfo != null && oldTime != newTime && (System.currentTimeMillis() / 1000 - (long) screenInfo.first) < 60) {
            screen_ll.setVisibility(View.VISIBLE);
            screenPath = screenInfo.second;
            screen_image.setImageBitmap(BitmapFactory.decodeFile(screenInfo.second));
            /**
             * 保存最近一次的时间戳,用于和新的时间戳做对比
             */
            ChatUtil.saveScreenInfo((long) screenInfo.first, true);
            /**
             * 开始定时器隐藏截图预览
             */
            startControlScreenTask();
        }
    }

    /**
     * Replaces any running timer with one that hides the preview after 10 seconds.
     */
    private void startControlScreenTask() {
        if (showScreenTimer != null) {
            showScreenTimer.cancel();
        }
        showScreenTimer = new Timer();
        showScreenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread cannot touch views, so it hands the hide to the UI thread and
                // does nothing once the fragment has no activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopControlScreenTask();
                    }
                });
            }
        }, 10 * 1000);
    }

    /**
     * 隐藏截图预览并停止定时器
     */
    private void stopControlScreenTask() {
        screen_ll.setVisibility(View.GONE);
        if (showScreenTimer != null) {
            showScreenTimer.cancel();
            showScreenTimer = null;
        }
    }


    /**
     * 改变录音按钮的背景
     * @param isPress
     */
    public void setBtnBg(boolean isPress) {
        if (isPress) {
            btn_recordAudio.setBackgroundResource(com.belnera.im.R.drawable.send_p1);
        } else {
            btn_recordAudio.setBackgroundResource(com.belnera.im.R.drawable.send1);
        }
    }

    /**
     * Returns the live imgs list, not a copy, so changes by callers affect the cur numbering this
     * class keeps.
     */
    public ArrayList<MsgBean> getImgs() {
        return imgs;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnHeaderClickListener getOnHeaderClickListener() {
        return onHeaderClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    /**
     * Lets the host receive taps on a message row with its list position.
     */
    public interface OnItemClickListener {
        void onClicked(MsgBean bean, int position);
    }

    public interface OnHeaderClickListener {
        void onClicked(MsgBean bean);
    }


    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private boolean isContinue = true;

    /**
     * Marks the selected emoji page's dot as checked and every other dot as unchecked, and records
     * the page index in atomicInteger.
     */
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            atomicInteger.getAndSet(position);
            // The selected dot is set again on every pass; each other dot is reset to unchecked.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.chat_check);
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.chat_uncheck);
                }
            }
        }

    }


    class SortBySendTime implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            MsgBean preBean = (MsgBean) o1;
            MsgBean bean = (MsgBean) o2;
            return preBean.getSendtime().compareTo(bean.getSendtime());
        }


    }

}
