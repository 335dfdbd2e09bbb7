/*
 * Renders one chat message row and handles what a user can do with it. The constructor picks a
 * left layout for received messages (issender "0") or a right layout for any other value. It then
 * wires the shared avatar and failure-icon clicks and calls the subclass hooks in a fixed order.
 * The inherited msgBean, position and adapter are read and mutated by every method here. setName
 * and updateStatus draw the sender name, avatar, read label and progress or failure icon from
 * string status codes. Tapping the failure icon resends a sent message or downloads a received one
 * again; either way the new status is saved and the callbacks registered with ChatCallbackManager
 * are told on the main thread. showPopupWindow offers copy, recall and delete, chosen by getType.
 */
package com.belnera.im.control.view.chatview;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnera.component.imageloader.ImageLoader;
import com.belnera.im.Isolationlayer.IMDialogUtils;
import com.belnera.im.R;
import com.belnera.im.control.activity.ChatFragment;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.DialogBtnClickCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageCallBack;
import com.belnera.im.control.base.messagecallback.IMMessageStatusCallBack;
import com.belnera.im.control.view.IMCustomProgressDailog;
import com.belnera.im.control.view.record.PlayAudioManager;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.engine.LoadUtil;
import com.belnera.im.model.engine.ThreadPoolUtil;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.model.entity.RecentlyMsgBean;
import com.belnera.im.utils.ChatUtil;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.Constant;
import com.belnera.im.utils.DateUtil;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

/**
 * Subclasses supply inflateView, findViewById and setClickEvent. These run from inside this
 * constructor, before any subclass field initialisers, so they must not depend on values set in
 * subclass field declarations.
 */
public abstract class ChatBaseView extends ChatView {
    private ProgressBar probar;
    private ImageView fail_iv;
    private TextView name;
    private TextView send_status;
    private ImageView iv_photo;
    /**
     * Holds LEFTDIRECTION or RIGHTDIRECTION. name is bound only on left rows and send_status only
     * on right rows, so code that touches either field must check the direction first.
     */
    private int direction;
    public final int LEFTDIRECTION = 0;
    public final int RIGHTDIRECTION = 1;
    /**
     * Set only by showPopupWindow. copyMsg, backMsg and deleteMsg dismiss it, so they rely on the
     * popup having been shown first.
     */
    PopupWindow popupWindow;

    public ChatBaseView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
        setDirection(msgBean.getIssender().equals("0") ? LEFTDIRECTION : RIGHTDIRECTION);
        initView();
    }

    /**
     * The layout must be inflated before any view lookups. Inside the lookups, the shared views
     * are found before the subclass's own views, and data is bound before the subclass adds its
     * click handlers.
     */
    private void initView() {
        inflateView();
        probar = findViewById(R.id.probar);
        fail_iv = findViewById(R.id.fail_iv);
        iv_photo = findViewById(R.id.iv_photo);
        if (getDirection() == LEFTDIRECTION) {
            name = findViewById(R.id.name);
        } else {
            send_status = findViewById(R.id.send_status);
        }
        setClick();
        findViewById();
        setData(msgBean, position);
        setClickEvent();
    }

    /**
     * On left rows the stored toname is overwritten with the current user name; on right rows the
     * nickname is. When the adapter's check flag is set, the first row that finds a mismatch
     * clears the flag and updates the conversation's nicknames in the database once. The flag
     * passed is false for the left case and true for the right case.
     */
    public void setName() {
        if (getDirection() == LEFTDIRECTION) {
            if (!msgBean.getToname().equals(ChatEngineConfig.getInstance().getUserName())) {
                msgBean.setToname(ChatEngineConfig.getInstance().getUserName());
                if (adapter.isCheck()) {
                    adapter.setCheck(false);
                    MsgDataManager.getInstance(context).UpdateNickName(false, ChatEngineConfig.getInstance().getUserName(), msgBean.getConversationid());
                }
            }
        }
        if (getDirection() == RIGHTDIRECTION) {
            if (!msgBean.getNickname().equals(ChatEngineConfig.getInstance().getUserName())) {
                msgBean.setNickname(ChatEngineConfig.getInstance().getUserName());
                if (adapter.isCheck()) {
                    adapter.setCheck(false);
                    MsgDataManager.getInstance(context).UpdateNickName(true, ChatEngineConfig.getInstance().getUserName(), msgBean.getConversationid());
                }
            }
        }
        // The sender name shows for every message type except "1" and is hidden for "1".
        if (getDirection() == LEFTDIRECTION) {
            if (!msgBean.getMessageType().equals("1")) {
                name.setVisibility(VISIBLE);
                name.setText(msgBean.getNickname());
            } else {
                name.setVisibility(GONE);
            }
        }
        // When the portrait is empty the avatar is left untouched; otherwise a download URL is
        // built with the size argument "4" and loaded.
        if (!TextUtils.isEmpty(msgBean.getPortrait())) {
            String photpoUrl = ImageLoader.buildImageDownloadUrl(msgBean.getPortrait(), "4");
            iv_photo.setTag(photpoUrl);
            com.belnera.im.Isolationlayer.ImageLoader.load(context, iv_photo, photpoUrl);
        }
    }

    /**
     * The read label appears only on right rows of message type "1". If report is "1" it shows the
     * read text. Otherwise, if the send status is "2" it shows the unread text. In every other
     * case it is hidden; for example, report "0" with status "2" shows the unread text.
     */
    public void updateStatus() {
        if (getDirection() == RIGHTDIRECTION) {
            if (msgBean.getMessageType().equals("1")) {    //如果是单聊
                if (msgBean.getReport().equals("1")) {
                    send_status.setVisibility(VISIBLE);
                    send_status.setText("已读");
                } else {
                    if (msgBean.getSendmessagestart().equals("2")) {
                        send_status.setVisibility(VISIBLE);
                        send_status.setText("未读");
                    } else {
                        send_status.setVisibility(GONE);
                    }
                }
            } else {
                send_status.setVisibility(GONE);
            }

        }
        // Status "1" shows the progress bar, "3" shows the failure icon, and any other value hides
        // both. On a right row with report "1", both are hidden even when the status says sending
        // or failed.
        if (msgBean.getSendmessagestart().equals("1")) {
            probar.setVisibility(VISIBLE);
            fail_iv.setVisibility(GONE);
            if (getDirection() == RIGHTDIRECTION && msgBean.getReport().equals("1")) {
                probar.setVisibility(GONE);
            }
        } else if (msgBean.getSendmessagestart().equals("3")) {
            probar.setVisibility(GONE);
            fail_iv.setVisibility(VISIBLE);
            if (getDirection() == RIGHTDIRECTION && msgBean.getReport().equals("1")) {
                fail_iv.setVisibility(GONE);
            }
        } else {
            probar.setVisibility(GONE);
            fail_iv.setVisibility(GONE);
        }
    }

    private void setClick() {
        // Avatar taps do nothing on right rows. On left rows they reach the fragment's header
        // listener only for message types "2" and "3", and only if that listener is set.
        iv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDirection() != LEFTDIRECTION) {
                    return;
                } else {
                    if (msgBean.getMessageType().equals("2") || msgBean.getMessageType().equals("3")) {
                        ChatFragment.OnHeaderClickListener onHeaderClickListener = adapter.getmChatFragment().getOnHeaderClickListener();
                        if (onHeaderClickListener != null) {
                            onHeaderClickListener.onClicked(msgBean);
                        }
                    }
                }
            }
        });
        // On a right row the user is asked to confirm before resending; on a left row the download
        // is retried at once.
        fail_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDirection() == RIGHTDIRECTION) {
                    showRepublicDialog();
                } else {
                    reLoad();
                }
            }
        });
    }

    private void showRepublicDialog() {
        IMDialogUtils.showRePublishDialog(context, new DialogBtnClickCallBack() {
            @Override
            public void onBtnClick() {
                republish();
            }
        });
    }

    /**
     * refresh runs first, so the row and the database show "sending" before any network work
     * starts. Content types "1", "6" and "9" are published directly. Types "2" (image) and "3"
     * (audio) are uploaded on the thread pool, off the calling thread. Any other type is refreshed
     * but not sent.
     */
    private void republish() {
        refresh();
        if (msgBean.getContenttype().equals("1")) {
            ChatEngine.publishMessage(msgBean, context);
        } else if (msgBean.getContenttype().equals("2")) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    LoadUtil.uploadImg(adapter.getRecordCommonChatData(), msgBean, msgBean.getContentbuffer(), "IMG", msgBean.getPath(), "1");
                }
            });
        } else if (msgBean.getContenttype().equals("3")) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    LoadUtil.upLoadFile(adapter.getRecordCommonChatData(), msgBean, "AUDIO", msgBean.getPath());
                }
            });
        } else if (msgBean.getContenttype().equals("6")) {
            ChatEngine.publishMessage(msgBean, context);
        } else if (msgBean.getContenttype().equals("9")) {
            ChatEngine.publishMessage(msgBean, context);
        }
    }

    /**
     * Marks the message as sending ("1") and flagged for resend, and stamps the current time as
     * its send time. The recent-conversation entry is updated, and the stored message is replaced
     * by deleting it by id and saving it again. This path is reached only from right rows, where
     * send_status is bound.
     */
    private void refresh() {
        msgBean.setSendmessagestart("1");
        msgBean.setReSend(true);
        msgBean.setSendtime(String.valueOf(System.currentTimeMillis()));
        fail_iv.setVisibility(GONE);
        probar.setVisibility(VISIBLE);
        send_status.setVisibility(GONE);

        RecentlyMsgBean recentlyMsgBean = HandlerData.msgBeanToRecentlyMsgBean(false, msgBean);
        HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
        MsgDataManager.getInstance(context).DelMsgByMsgId(msgBean.getMessageid());
        MsgDataManager.getInstance(context).SaveMsg(msgBean);
        MsgDataManager.getInstance(context).saveOrUpdateMsg(msgBean);
        // Posting to the main looper means resend callbacks always run on the main thread, and
        // only after refresh has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IMMessageCallBack> messageCallBackArrayList = ChatCallbackManager
                        .getInstance().getmIMMessageCallBack();
                if (messageCallBackArrayList != null) {
                    try {
                        final int length = messageCallBackArrayList.size();
                        // Iterating from the end keeps lower indices valid if a callback removes
                        // itself. An exception from any callback stops the remaining ones.
                        for (int k = length - 1; k >= 0; k--) {
                            IMMessageCallBack imMessageCallBack = messageCallBackArrayList
                                    .get(k);
                            if (imMessageCallBack != null) {
                                imMessageCallBack.onResendMessage(msgBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Content type "2" is fetched as "IMG" and every other type as "AUDIO". If the stored URL path
     * contains the fixed address, it is used as is. Otherwise a download URL is built from
     * contentbuffer as a file id, and images also request a weak thumbnail, with the message type
     * as the sp parameter.
     */
    private void reLoad() {
        probar.setVisibility(VISIBLE);
        fail_iv.setVisibility(GONE);
        try {
            String type;
            if (msgBean.getContenttype().equals("2")) {
                type = "IMG";
            } else {
                type = "AUDIO";
            }
            String url;
            if (msgBean.getUrlpath().contains("203.0.113.21")) {
                url = "" + msgBean.getUrlpath();
            } else {
                if (type.equals("IMG")) {
                    url = com.belnera.im.Isolationlayer.ImageLoader.getImageDownloadUrl(msgBean.getContentbuffer() + "&thumb=thumb-weak&sp=" + msgBean.getMessageType());
                } else {
                    url = com.belnera.im.Isolationlayer.ImageLoader.getImageDownloadUrl(msgBean.getContentbuffer());
                }
            }
            // On success the status becomes "2" and on error "3". Both outcomes are saved and
            // broadcast through notifyReLoadStatus.
            LoadUtil.loadFile(false, msgBean.getContentbuffer(), url, type, new LoadUtil.CallBack<String>() {
                @Override
                public void processData(String responseData) {
                    msgBean.setSendmessagestart("2");
                    notifyReLoadStatus();
                }

                @Override
                public void processError(String errorMsg) {
                    msgBean.setSendmessagestart("3");
                    notifyReLoadStatus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            probar.setVisibility(GONE);
            fail_iv.setVisibility(VISIBLE);
            msgBean.setSendmessagestart("3");
            notifyReLoadStatus();
        }
    }

    /**
     * The status is written to the database on whatever thread calls this, which may be the
     * loader's thread. The conversation id, message id and status are then delivered to status
     * callbacks on the main thread, in reverse order.
     */
    private void notifyReLoadStatus() {
        MsgDataManager.getInstance(context).UpdateSendStatus(msgBean.getMessageid(), msgBean.getSendmessagestart());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IMMessageStatusCallBack> messageStatusCallBacks = ChatCallbackManager
                        .getInstance().getmIMMessageStatusCallBack();
                if (messageStatusCallBacks != null) {
                    try {
                        int length = messageStatusCallBacks.size();
                        for (int k = length - 1; k >= 0; k--) {
                            IMMessageStatusCallBack messageStatusCallBack = messageStatusCallBacks
                                    .get(k);
                            if (messageStatusCallBack != null) {
                                messageStatusCallBack.onNotifyMessageStatus(msgBean
                                        .getConversationid(), msgBean
                                        .getMessageid(), msgBean
                                        .getSendmessagestart());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called once from the constructor, after inflateView and before setData.
     */
    public abstract void findViewById();

    public abstract void inflateView();

    public abstract void setClickEvent();


    /**
     * Any popup the adapter already has is closed first, and the new one is handed to the adapter.
     * Menu by type: 1 shows copy and delete, 2 shows copy, recall and delete, 3 shows recall and
     * delete, 4 shows delete only. ll1 is hidden together with copy, and ll2 together with recall.
     */
    public PopupWindow showPopupWindow(View myView) {
        adapter.close_popu();
        int type = getType();
        View view = inflater.inflate(R.layout.select_popu, null);
        TextView copy_tv = view.findViewById(R.id.copy_tv);
        TextView back_tv = view.findViewById(R.id.back_tv);
        TextView del_tv = view.findViewById(R.id.del_tv);
        LinearLayout ll1 = view.findViewById(R.id.ll1);
        LinearLayout ll2 = view.findViewById(R.id.ll2);
        copy_tv.setVisibility(VISIBLE);
        ll1.setVisibility(VISIBLE);
        back_tv.setVisibility(VISIBLE);
        ll2.setVisibility(VISIBLE);
        del_tv.setVisibility(VISIBLE);
        if (type == 1) {
            back_tv.setVisibility(GONE);
            ll2.setVisibility(GONE);
        } else if (type == 3) {
            copy_tv.setVisibility(GONE);
            ll1.setVisibility(GONE);
        } else if (type == 4) {
            copy_tv.setVisibility(GONE);
            back_tv.setVisibility(GONE);
            ll1.setVisibility(GONE);
            ll2.setVisibility(GONE);
        }
        copy_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMsg();
            }
        });
        back_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backMsg();
            }
        });
        del_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsg();
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setHeight(CommonUtil.dip2px(context, 49));
        // The width is 60dp per visible item: 120dp for the two-item menus (1 and 3), 180dp for
        // type 2 and 60dp for type 4.
        if (type == 1 || type == 3) {
            popupWindow.setWidth(CommonUtil.dip2px(context, 120));
        } else if (type == 2) {
            popupWindow.setWidth(CommonUtil.dip2px(context, 180));
        } else if (type == 4) {
            popupWindow.setWidth(CommonUtil.dip2px(context, 60));
        }
        // A transparent background with outside touch enabled lets a tap outside close the popup.
        // Leaving it non-focusable keeps focus where it was.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setContentView(view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        adapter.setPopupWindow(popupWindow);
        int location[] = new int[2];
        myView.getLocationOnScreen(location);

        // The popup is placed at the anchor's on-screen top-left, lifted by its own height so it
        // sits just above. For example, an anchor at y=500px with a 49dp height at density 2
        // (98px) gives y=402.
        popupWindow.showAtLocation(myView, Gravity.START | Gravity.TOP,
                location[0], location[1] - popupWindow.getHeight());
        return popupWindow;
    }

    /**
     * Recall is allowed only for the last message on the current page of its conversation, and
     * only when it is neither sending ("1") nor failed ("3") and DateUtil.compareDate accepts its
     * send time. Message type "1" also needs report "0", meaning not yet read. Types "2" and "3"
     * need only the time check, and every other type returns false.
     */
    private boolean isShowCancel() {
        if (msgBean.getMessageid().equals(ChatUtil.getCurPageLastMsgId(msgBean.getConversationid()))
                && !msgBean.getSendmessagestart().equals("3") && !msgBean.getSendmessagestart().equals("1")) {
            if (msgBean.getMessageType().equals("1")) {     //单聊
                if (DateUtil.compareDate(msgBean.getSendtime()) && msgBean.getReport().equals("0")) {
                    return true;
                }
            } else if (msgBean.getMessageType().equals("2") || msgBean.getMessageType().equals("3")) {     //群聊
                if (DateUtil.compareDate(msgBean.getSendtime())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Left rows give 1 for text ("1") or card ("9") content and 4 for anything else. Right rows
     * give 2 or 1 for text and card, and 3 or 4 for other content, taking the first value of each
     * pair when recall is allowed.
     */
    private int getType() {
        int type;
        if (getDirection() == 0) {   //LeftView
            if (msgBean.getContenttype().equals("1") || msgBean.getContenttype().equals("9")) {   //文本类型,名片
                type = 1;
            } else {      //图片，语音
                type = 4;
            }
        } else {
            if (msgBean.getContenttype().equals("1") || msgBean.getContenttype().equals("9")) {
                if (isShowCancel()) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                if (isShowCancel()) {
                    type = 3;
                } else {
                    type = 4;
                }
            }

        }
        return type;
    }

    private void copyMsg() {
        // The action runs only when NoDoubleClickUtil.isNotDoubleClick() returns true.
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }
        // The popup is closed before the content text is placed on the clipboard.
        popupWindow.dismiss();
        String copy = msgBean.getContentbuffer();
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copy);
    }


    /**
     * The audio player is stopped first if this message is the one currently playing.
     */
    private void backMsg() {
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }
        popupWindow.dismiss();

        if (adapter.isPlay() && adapter.getCurPlayBean().getMessageid().equals(msgBean.getMessageid())) {
            PlayAudioManager.stopPlay(context, adapter);
        }
        // The recall condition is checked again because it depends on time and read state, which
        // may have changed since the popup opened.
        if (!isShowCancel()) {
            IMDialogUtils.showSendNullMsgTip(context, "撤回失败！");
            return;
        }
        // Only image ("2") and audio ("3") messages send their file id; other types send an empty
        // one.
        String fileId = "";
        if (msgBean.getContenttype().equals("2") || msgBean.getContenttype().equals("3")) {
            fileId = msgBean.getContentbuffer();
        }
        IMCustomProgressDailog imCustomProgressDailog = IMDialogUtils.showSendProgress(context, "撤回中...");
        imCustomProgressDailog.show();
        // A type "11" message that references the original message id is published. The progress
        // dialog is passed to createMsg rather than dismissed here.
        MsgBean bean = HandlerData.createMsg(adapter.getRecordCommonChatData(), "11",
                "你撤回一条消息", msgBean.getMessageid(), fileId, imCustomProgressDailog);
        ChatEngine.publishMessage(bean, context);
    }

    /**
     * The message is removed from the database first. If this row is the last in the adapter's
     * list and also the only one (position 0), the recent entry is refreshed with blank content
     * and onDeleteAllMessage is sent. If it is last but not the only one, the previous message
     * becomes the conversation's latest. For example, with size 5 and position 4, item 3 is saved
     * as the latest.
     */
    private void deleteMsg() {
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }
        popupWindow.dismiss();
        if (adapter.isPlay() && adapter.getCurPlayBean().getMessageid().equals(msgBean.getMessageid())) {
            PlayAudioManager.stopPlay(context, adapter);
        }
        String id = msgBean.getMessageid();
        MsgDataManager.getInstance(context).DelMsgByMsgId(id);
        if (position == adapter.getArray().size() - 1) {
            if (position == 0) {
                // This local variable shadows the field and refers to the adapter's item at this
                // row's position.
                MsgBean msgBean = adapter.getArray().get(position);
                RecentlyMsgBean recentlyMsgBean = HandlerData.msgBeanToRecentlyMsgBean(true, msgBean);
                msgBean.setContentbuffer("");
                MsgDataManager.getInstance(context).saveOrUpdateMsg(msgBean);
                HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);

                ArrayList<IMMessageCallBack> messageCallBackArrayList = ChatCallbackManager
                        .getInstance().getmIMMessageCallBack();
                if (messageCallBackArrayList != null) {
                    try {
                        final int length = messageCallBackArrayList.size();
                        for (int k = length - 1; k >= 0; k--) {
                            IMMessageCallBack imMessageCallBack = messageCallBackArrayList
                                    .get(k);
                            if (imMessageCallBack != null) {
                                imMessageCallBack.onDeleteAllMessage(adapter.getArray().get(position).getConversationid());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                RecentlyMsgBean recentlyMsgBean = HandlerData.msgBeanToRecentlyMsgBean(false, adapter.getArray().get(position - 1));
                MsgDataManager.getInstance(context).saveOrUpdateMsg(adapter.getArray().get(position - 1));
                HandlerData.notifyMeetRoom(recentlyMsgBean, Constant.UPDATE);
            }
        }
        // Deleting an image tells the fragment to adjust its large-picture view using getCur.
        // Deleting a received audio message removes it from the adapter's data array.
        if (msgBean.getContenttype().equals("2")) {
            adapter.getmChatFragment().changeBigpic(msgBean.getCur());
        } else if (msgBean.getContenttype().equals("3") && msgBean.getIssender().equals("0")) {
            adapter.getData_array().remove(msgBean);
        }

        // Unlike refresh, delete callbacks run right away on the current thread rather than being
        // posted.
        ArrayList<IMMessageCallBack> messageCallBackArrayList = ChatCallbackManager
                .getInstance().getmIMMessageCallBack();
        if (messageCallBackArrayList != null) {
            try {
                final int length = messageCallBackArrayList.size();
                for (int k = length - 1; k >= 0; k--) {
                    IMMessageCallBack imMessageCallBack = messageCallBackArrayList
                            .get(k);
                    if (imMessageCallBack != null) {
                        imMessageCallBack.onDeleteMessage(msgBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
