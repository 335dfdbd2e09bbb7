/*
 * Backs the chat message list. Each message's content type and sender flag choose a row view
 * class, and that view binds the message. setData replaces the list, rebuilds the received-audio
 * list in the background, closes any popup, refreshes, and notifies the audio player manager of
 * the scroll. setData_ only replaces the list and refreshes. The other fields are shared state
 * that row views and the audio player read and write through accessors: per-message views,
 * animations and media players, the playing message, loop mode, item widths and the open popup.
 */
package com.belnera.im.control.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.belnera.im.control.activity.ChatFragment;
import com.belnera.im.control.view.NoUnderlineSpan;
import com.belnera.im.control.view.chatview.ChatAudioView;
import com.belnera.im.control.view.chatview.ChatBackView;
import com.belnera.im.control.view.chatview.ChatCardView;
import com.belnera.im.control.view.chatview.ChatCmdView;
import com.belnera.im.control.view.chatview.ChatGifView;
import com.belnera.im.control.view.chatview.ChatHelpView;
import com.belnera.im.control.view.chatview.ChatImgView;
import com.belnera.im.control.view.chatview.ChatRichTextView;
import com.belnera.im.control.view.chatview.ChatTextView;
import com.belnera.im.control.view.chatview.ChatView;
import com.belnera.im.control.view.record.PlayAudioManager;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.ChatUtil;
import com.belnera.im.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewChatAdapter extends BaseAdapter {
    /**
     * Row type ids returned by getItemViewType. They run from 0 to 14, matching the 15 reported by
     * getViewTypeCount. Type 8 covers content type 9_1 for both sent and received messages.
     */
    private static final int MSG_TYPE_RECV_TXT = 0;
    private static final int MSG_TYPE_SEND_TXT = 1;
    private static final int MSG_TYPE_RECV_IMG = 2;
    private static final int MSG_TYPE_SEND_IMG = 3;
    private static final int MSG_TYPE_RECV_AUDIO = 4;
    private static final int MSG_TYPE_SEND_AUDIO = 5;
    private static final int MSG_TYPE_RECV_GIF = 6;
    private static final int MSG_TYPE_SEND_GIF = 7;
    private static final int MSG_TYPE_CARD = 8;
    private static final int MSG_TYPE_RECV_CARD = 9;
    private static final int MSG_TYPE_SEND_CARD = 10;
    private static final int MSG_TYPE_BACK = 11;
    private static final int MSG_TYPE_CMD = 12;
    private static final int MSG_TYPE_RECV_RICH = 13;
    private static final int MSG_TYPE_SEND_RICH = 14;

    private ChatFragment mChatFragment;
    /**
     * Set from the constructor and only stored here; other code reads it through getHeight.
     */
    private int height;
    private ArrayList<MsgBean> array;
    private MsgBean curPlayBean;
    private int mMaxItemWidth;
    private int mMinItemWidth;
    private NoUnderlineSpan mNoUnderlineSpan;
    private boolean isCheck;// checkbox改变
    private boolean isPlay;// 播放声音
    //接收的语音消息
    private List<MsgBean> data_array = new ArrayList<>();
    /**
     * Keyed by message bean. getView records the row view of every content type 3 message, and
     * binding the same bean again replaces its entry.
     */
    private HashMap<MsgBean, View> view_audio = new HashMap<>();
    private HashMap<String, AnimationDrawable> view_anim = new HashMap<>();
    /**
     * Not filled inside this class; other code reads and replaces it through getPlayer and
     * setPlayer.
     */
    private HashMap<MsgBean, MediaPlayer> player = new HashMap<>();

    private Context context;
    private PopupWindow popupWindow;
    private boolean isLoop = false;//播放循环还是顺序
    private ChatUtil.RecordCommonChatData recordCommonChatData;
    private int old_start = 0;
    private int old_end = 0;
    /**
     * Incremented by each initData call. A background scan publishes its result only if no newer
     * scan has started since, so the list from the latest setData wins.
     */
    private int dataGeneration = 0;

    public NewChatAdapter(Context context, ChatFragment mChatFragment, int height, ChatUtil.RecordCommonChatData recordCommonChatData) {
        this.context = context;
        this.init(mChatFragment, height,recordCommonChatData);
    }

    private void init(ChatFragment mChatFragment, int height,ChatUtil.RecordCommonChatData recordCommonChatData) {

        // Widths come from the first entry of getScreenSize. For 1080, min = (int)(1080 * 0.2f) =
        // 216 and max = 432. These locals shadow the fields and are copied into them by the
        // setters below.
        int mMinItemWidth = (int) (CommonUtil.getScreenSize(context)[0] * 0.2f);
        int mMaxItemWidth = (int) (CommonUtil.getScreenSize(context)[0] * 0.4f);

        this.setmChatFragment(mChatFragment);
        this.setHeight(height);
        this.setRecordCommonChatData(recordCommonChatData);
        // Every new adapter starts with isCheck true and isPlay false.
        this.setCheck(true);
        this.setPlay(false);
        this.setmNoUnderlineSpan(new NoUnderlineSpan());
        this.setmMinItemWidth(mMinItemWidth);
        this.setmMaxItemWidth(mMaxItemWidth);
    }

    public void setData(ArrayList<MsgBean> array) {

        // The list is assigned before initData so that the background scan copies the new list.
        // The popup is closed and the rows refreshed before the player manager hears about the
        // scroll.
        this.array = array;
        initData();
        close_popu();
        this.notifyDataSetChanged();
        //聊天滑动
        PlayAudioManager.scroll_notify(context, this);
    }

    /**
     * 重新赋值
     * @param array
     */
    public void setData_(ArrayList<MsgBean> array) {
        // Unlike setData, this leaves data_array, the popup and the audio player untouched, so the
        // received-audio list may still refer to the previous messages.
        this.array = array;
        this.notifyDataSetChanged();
    }

    /**
     * 初始化声音数设置
     */
    private void initData() {
        // The thread scans a copy of array in the background and the new list replaces data_array
        // on the main thread. Right after setData returns, data_array may still be the old list.
        final int generation = ++dataGeneration;
        // Copied on the calling thread, so the worker iterates its own list instead of the live
        // field. array must be non-null here, or the copy throws.
        final ArrayList<MsgBean> snapshot = new ArrayList<>(array);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MsgBean> list = new ArrayList<>();
                for (int k = 0; k < snapshot.size(); k++){
                    MsgBean bean = snapshot.get(k);
                    // Keeps only received (issender "0") audio (content type "3") messages, in
                    // list order.
                    if (bean.getContenttype().equals("3") && bean.getIssender().equals("0"))
                        list.add(bean);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: two quick setData calls give generations 1 and 2. If scan 1
                        // finishes after scan 2 has started, 1 != 2, so its list is dropped.
                        if (generation == dataGeneration)
                            data_array = list;
                    }
                });
            }
        }).start();
    }

    @Override
    public int getCount() {
        // Returns 0 before any list is set, so the list asks for no rows.
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest type id, 14.
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        MsgBean bean = array.get(position);
        if (bean == null) {
            return -1;
        }
        // Content types 1, 2, 3 and 6 split into received (issender "0") and sent (any other
        // value). Example: a type 2 message with issender "1" gives 3.
        if (bean.getContenttype().equals("1")) {
            return bean.getIssender().equals("0") ? MSG_TYPE_RECV_TXT : MSG_TYPE_SEND_TXT;
        } else if (bean.getContenttype().equals("2")) {
            return bean.getIssender().equals("0") ? MSG_TYPE_RECV_IMG : MSG_TYPE_SEND_IMG;
        } else if (bean.getContenttype().equals("3")) {
            return bean.getIssender().equals("0") ? MSG_TYPE_RECV_AUDIO : MSG_TYPE_SEND_AUDIO;
        } else if (bean.getContenttype().equals("6")) {
            return bean.getIssender().equals("0") ? MSG_TYPE_RECV_GIF : MSG_TYPE_SEND_GIF;
        } else if (bean.getContenttype().equals("9_1")) { //名片类型
            return MSG_TYPE_CARD;
        } else if (bean.getContenttype().equals("9")) {

            // For content type 9, app id 1001 selects the help-card types 9 or 10. Any other id
            // selects the rich-text types 13 or 14.
            if (bean.getMsgAppId().equals("1001")) { //app帮助通知类型
                return bean.getIssender().equals("0") ? MSG_TYPE_RECV_CARD : MSG_TYPE_SEND_CARD;
            }else{//富文本
                return bean.getIssender().equals("0") ? MSG_TYPE_RECV_RICH : MSG_TYPE_SEND_RICH;
            }

        } else if (bean.getContenttype().equals("11")) {
            return MSG_TYPE_BACK;
        } else if (bean.getContenttype().equals("40000")) {
            return MSG_TYPE_CMD;
        } else {
            // Unknown content types fall back to the text types, matching the ChatTextView that
            // createChatView builds for them.
            return bean.getIssender().equals("0") ?  MSG_TYPE_RECV_TXT : MSG_TYPE_SEND_TXT;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final MsgBean bean = array.get(position);

        // A view is built only when none is recycled. A recycled view is rebound with setData, and
        // the list hands back only views of the same type id, so each type must map to one view
        // class.
        if (convertView == null) {
            try {
                convertView = createChatView(context, bean, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (convertView != null) {
            ChatView chatRow = (ChatView) convertView;
            chatRow.setData(bean, position);
        } else {
            // When creation failed, an empty View is returned so the list still gets a row.
            convertView = new View(context);
        }

        // Keeps the view currently bound to each audio message, so lookups by bean find the row on
        // screen.
        if (bean.getContenttype().equals("3"))
            view_audio.put(bean, convertView);

        return convertView;
    }

    /**
     * The branches mirror getItemViewType and must stay in step with it. Otherwise a recycled view
     * of one class could be given a message meant for another.
     */
    private ChatView createChatView(Context context, MsgBean bean, int position) {
        ChatView chatView;
        if (bean.getContenttype().equals("1")) {
            chatView = new ChatTextView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("2")) {
            chatView = new ChatImgView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("3")) {
            chatView = new ChatAudioView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("6")) {
            chatView = new ChatGifView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("9_1")) { //名片类型
            chatView = new ChatCardView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("9")) {

            if (bean.getMsgAppId().equals("1001")) { //app帮助通知类型
                chatView = new ChatHelpView(context, bean, position, NewChatAdapter.this);
            }else{
                chatView = new ChatRichTextView(context, bean, position, NewChatAdapter.this);
            }

        } else if (bean.getContenttype().equals("11")) { //撤回消息
            chatView = new ChatBackView(context, bean, position, NewChatAdapter.this);
        } else if (bean.getContenttype().equals("40000")) { //撤回消息回复cmd消息
            chatView = new ChatCmdView(context, bean, position, NewChatAdapter.this);
        } else {
            chatView = new ChatTextView(context, bean, position, NewChatAdapter.this);
        }
        return chatView;
    }

    /**
     * Hands audio release to the player manager for this adapter, then closes any open popup.
     */
    public void release() {
        PlayAudioManager.releasePlay(context, this);
        close_popu();
    }

    public void close_popu() {
        try {
            // Dismisses only a showing popup, but always clears the field, so a later call with no
            // popup does nothing. Exceptions are printed.
            if (popupWindow != null) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getmMinItemWidth() {
        return mMinItemWidth;
    }

    public void setmMinItemWidth(int mMinItemWidth) {
        this.mMinItemWidth = mMinItemWidth;
    }

    public int getmMaxItemWidth() {
        return mMaxItemWidth;
    }

    public void setmMaxItemWidth(int mMaxItemWidth) {
        this.mMaxItemWidth = mMaxItemWidth;
    }

    public NoUnderlineSpan getmNoUnderlineSpan() {
        return mNoUnderlineSpan;
    }

    public void setmNoUnderlineSpan(NoUnderlineSpan mNoUnderlineSpan) {
        this.mNoUnderlineSpan = mNoUnderlineSpan;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ChatFragment getmChatFragment() {
        return mChatFragment;
    }

    public void setmChatFragment(ChatFragment mChatFragment) {
        this.mChatFragment = mChatFragment;
    }

    public ChatUtil.RecordCommonChatData getRecordCommonChatData() {
        return recordCommonChatData;
    }

    public void setRecordCommonChatData(ChatUtil.RecordCommonChatData recordCommonChatData) {
        this.recordCommonChatData = recordCommonChatData;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public MsgBean getCurPlayBean() {
        return curPlayBean;
    }

    public void setCurPlayBean(MsgBean curPlayBean) {
        this.curPlayBean = curPlayBean;
    }

    public ArrayList<MsgBean> getArray() {
        return array;
    }

    public void setArray(ArrayList<MsgBean> array) {
        this.array = array;
    }

    public List<MsgBean> getData_array() {
        return data_array;
    }

    public void setData_array(List<MsgBean> data_array) {
        this.data_array = data_array;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public HashMap<MsgBean, View> getView_audio() {
        return view_audio;
    }

    public void setView_audio(HashMap<MsgBean, View> view_audio) {
        this.view_audio = view_audio;
    }

    public HashMap<String, AnimationDrawable> getView_anim() {
        return view_anim;
    }

    public void setView_anim(HashMap<String, AnimationDrawable> view_anim) {
        this.view_anim = view_anim;
    }

    public HashMap<MsgBean, MediaPlayer> getPlayer() {
        return player;
    }

    public void setPlayer(HashMap<MsgBean, MediaPlayer> player) {
        this.player = player;
    }

    public int getOld_start() {
        return old_start;
    }

    public void setOld_start(int old_start) {
        this.old_start = old_start;
    }

    public int getOld_end() {
        return old_end;
    }

    public void setOld_end(int old_end) {
        this.old_end = old_end;
    }
}
