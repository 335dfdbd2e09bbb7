package com.belnera.im.control.view.record;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.chatview.ChatAudioView;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.entity.MsgBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers that play one chat voice message at a time and keep its play animation in step
 * with list scrolling; all state lives in the adapter (player map keyed by bean, animation map
 * keyed by message id).
 */
public class PlayAudioManager {

    /**
     * When isCheckMsg is true, tapping the message that is already playing stops it instead of
     * restarting it; auto-advance passes false so the loop flag is left as the first message set
     * it.
     */
    public static void playAudio(Context context, final NewChatAdapter adapter, final MsgBean bean, boolean isCheckMsg) {
        try {
            if (isCheckMsg) {
                if (!checkPlayStatus(context, adapter, bean)) {
                    return;
                }
            }
            // checkPlayStatus must run before the message is marked read below, because the loop
            // decision reads the unread flag.
            adapter.setCurPlayBean(bean);
            //修改播放消息为已读
            bean.setMessageofunRead("1");
            MsgDataManager.getInstance(context).UpdateSoundReadStatus(bean.getMessageid());

            // listStart and listEnd both 0 is taken as "no visible range recorded yet", so the
            // view is touched anyway; otherwise only when the bean's index lies inside the
            // inclusive visible range.
            if ((adapter.getmChatFragment().listStart == 0 && adapter.getmChatFragment().listEnd == 0)
                    || (adapter.getArray().indexOf(adapter.getCurPlayBean()) >= adapter.getmChatFragment().listStart
                    && adapter.getArray().indexOf(adapter.getCurPlayBean()) <= adapter.getmChatFragment().listEnd)) {
                ChatAudioView view = (ChatAudioView) adapter.getView_audio().get(adapter.getCurPlayBean());
                //隐藏未读红点
                if (adapter.getCurPlayBean().getIssender().equals("0")) {
                    ImageView unreadMark = (ImageView) view.findViewById(R.id.unread_mark);
                    unreadMark.setVisibility(View.GONE);
                }
                //播放动画
                startAnim(context, adapter);
            }
            //播放语音
            playSound(context, adapter, adapter.getCurPlayBean(), adapter.isLoop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止当前播放
     */
    private static boolean checkPlayStatus(Context context, final NewChatAdapter adapter, MsgBean mMsgBean) {
        // Any current playback is stopped first, so at most one message plays at a time.
        if (adapter.isPlay()) {
            stopPlay(context, adapter);
            // Same message id as the one just stopped means a toggle-off tap, so nothing new is
            // started.
            if (adapter.getCurPlayBean().getMessageid().equals(mMsgBean.getMessageid())) {
                //停止
                return false;
            }
        }

        // Only an unread ("0") received ("0") message turns on looping, which then plays on
        // through the following messages.
        if (mMsgBean.getMessageofunRead().equals("0") && mMsgBean.getIssender().equals("0")) {
            //循环播放
            adapter.setLoop(true);
        } else {
            adapter.setLoop(false);
        }
        return true;
    }

    /**
     * 播放逻辑
     */
    private static void playSound(final Context context, final NewChatAdapter adapter, final MsgBean bean, final boolean islooper) {
        // Preparation runs off the calling thread; both listeners route back through the static
        // handler, so stop and advance run on the handler's looper.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();
                // Registered before preparing so stopPlay or releasePlay can find and release this
                // player even while it is still preparing.
                adapter.getPlayer().put(bean, mediaPlayer);

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        hanslerPlay(context, adapter, 0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        IMLogUtils.myI("OnError - Error code: " + what + " Extra code: " + extra);
                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                IMLogUtils.myI("MEDIA_ERROR_UNSUPPORTED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                IMLogUtils.myI("MEDIA_ERROR_MALFORMED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_IO:
                                IMLogUtils.myI("MEDIA_ERROR_IO");
                                break;
                            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                IMLogUtils.myI("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                                break;
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                IMLogUtils.myI("MEDIA_ERROR_SERVER_DIED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                IMLogUtils.myI("MEDIA_ERROR_TIMED_OUT");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                IMLogUtils.myI("MEDIA_ERROR_UNKNOWN");
                                break;
                            default:
                                break;
                        }
                        switch (extra) {
                            case 701:
                                IMLogUtils.myI("MEDIA_INFO_METADATA_UPDATE");
                                break;
                            case 702:
                                IMLogUtils.myI("MEDIA_INFO_BUFFERING_END");
                                break;
                            case 801:
                                IMLogUtils.myI("MEDIA_INFO_NOT_SEEKABLE");
                                break;
                            case 1:
                                IMLogUtils.myI("MEDIA_INFO_UNKNOWN");
                                break;
                            case 3:
                                IMLogUtils.myI("MEDIA_INFO_VIDEO_RENDERING_START");
                                break;
                            case 802:
                                IMLogUtils.myI("MEDIA_INFO_METADATA_UPDATE");
                                break;
                            case 700:
                                IMLogUtils.myI("MEDIA_INFO_VIDEO_TRACK_LAGGING");
                                break;
                            case 800:
                                IMLogUtils.myI("MEDIA_INFO_BAD_INTERLEAVING");
                                break;
                            default:
                                break;
                        }
                        // Every error ends like a completion, so looping still moves on to the
                        // next message.
                        hanslerPlay(context, adapter, 0);
                        // Returning true keeps MediaPlayer from also calling the completion
                        // listener, which would post a second stop and advance.
                        return true;
                    }
                });
                try {
                    adapter.setPlay(true);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(bean.getPath());
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            adapter.getPlayer().remove(bean);
                            mediaPlayer = new MediaPlayer();
                            adapter.getPlayer().put(bean, mediaPlayer);
                        }
                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.start();
                } catch (IOException e) {
                    // An unreadable path is treated like a finished message.
                    hanslerPlay(context, adapter, 0);
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Swaps in the animated drawable for the sender side and records it by message id, so stopAnim
     * can find it later.
     */
    private static void startAnim(Context context, NewChatAdapter adapter) {
        View view = adapter.getView_audio().get(adapter.getCurPlayBean());
        ImageView iv = (ImageView) view.findViewById(R.id.iv_audio);
        if (adapter.getCurPlayBean().getIssender().equals("0")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.play_audio));
        } else {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.right_play_audio));
        }
        final AnimationDrawable playintDrawable = (AnimationDrawable) iv.getDrawable();
        adapter.getView_anim().put(adapter.getCurPlayBean().getMessageid(), playintDrawable);
        playintDrawable.setOneShot(false);
        // Posted to the view so it runs on its thread after the drawable is set; stop before start
        // makes it restart from the first frame.
        iv.post(new Runnable() {
            public void run() {
                playintDrawable.stop();
                playintDrawable.start();
            }
        });
    }

    /**
     * Restores the static icon; does nothing if no message is current or no animation was recorded
     * for it.
     */
    private static void stopAnim(Context context, NewChatAdapter adapter) {
        try {
            if (adapter.getCurPlayBean() == null)
                return;
            if (!adapter.getView_anim().containsKey(adapter.getCurPlayBean().getMessageid()))
                return;
            AnimationDrawable playdrawble = adapter.getView_anim().get(adapter.getCurPlayBean().getMessageid());
            if (playdrawble != null) {
                playdrawble.stop();
                if (adapter.getView_anim().containsKey(adapter.getCurPlayBean().getMessageid()))
                    adapter.getView_anim().remove(adapter.getCurPlayBean().getMessageid());
            }
            View view = adapter.getView_audio().get(adapter.getCurPlayBean());
            ImageView iv = (ImageView) view.findViewById(R.id.iv_audio);
            if (adapter.getCurPlayBean().getIssender().equals("0")) {
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.left_audio_animation));
            } else {
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.right_audio_animation));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the looper of the thread that first loads this class; what 0 means "stopped, maybe
     * advance".
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            NewChatAdapter adapter = (NewChatAdapter) map.get("adapter");
            Context context = (Context) map.get("context");
            switch (msg.what) {
                case 0:
                    stopPlay(context, adapter);
                    break;

                default:
                    break;
            }

            // Advance only while looping and the current bean is not last, e.g. index 4 of 10
            // plays index 5, index 9 stops; a bean not in the list gives index -1 and plays index
            // 0.
            if (adapter.isLoop() && (adapter.getData_array().indexOf(adapter.getCurPlayBean()) < (adapter.getData_array().size() - 1))) {
                int posistion = adapter.getData_array().indexOf(adapter.getCurPlayBean()) + 1;
                MsgBean bean = adapter.getData_array().get(posistion);
                playAudio(context, adapter, bean, false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The play flag is cleared first so scroll callbacks stop restarting the animation; any
     * exception here is ignored.
     */
    public static void stopPlay(Context context, NewChatAdapter adapter) {
        try {
            adapter.setPlay(false);
            stopAnim(context, adapter);
            MediaPlayer mediaPlayer=adapter.getPlayer().get(adapter.getCurPlayBean());
            if(mediaPlayer!=null){
                mediaPlayer.stop();
                mediaPlayer.release();
                adapter.getPlayer().remove(adapter.getCurPlayBean());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases every player still in the map, not only the current one, for use when the chat is
     * closed.
     */
    public static void releasePlay(Context context, NewChatAdapter adapter) {
        try {
            if (adapter.isPlay()) {
                adapter.setPlay(false);
                stopAnim(context, adapter);
            }

            Iterator<Map.Entry<MsgBean, MediaPlayer>> it = adapter.getPlayer().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<MsgBean, MediaPlayer> m = it.next();
                MediaPlayer mediaPlayer=m.getValue();
                MsgBean bean=m.getKey();
                if(mediaPlayer!=null){
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        adapter.getPlayer().remove(bean);
                    } catch (Exception e) {

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when scrolling settles: the animation restarts only if the playing item is visible
     * now but was outside the previous range, and stops if it left the screen.
     */
    public static void scroll_stop(Context context, NewChatAdapter adapter) {
        try {
            if (adapter.isPlay()) {
                if (adapter.getArray().indexOf(adapter.getCurPlayBean()) >= adapter.getmChatFragment().listStart
                        && adapter.getArray().indexOf(adapter.getCurPlayBean()) <= adapter.getmChatFragment().listEnd) {
                    if (adapter.getArray().indexOf(adapter.getCurPlayBean()) < adapter.getOld_start()
                            || adapter.getArray().indexOf(adapter.getCurPlayBean()) > adapter.getOld_end()) {
                        startAnim(context, adapter);
                    }
                } else {
                    stopAnim(context, adapter);
                }
            }

            // The current range is stored so the next call can tell newly visible items apart.
            adapter.setOld_start(adapter.getmChatFragment().listStart);
            adapter.setOld_end(adapter.getmChatFragment().listEnd);
            adapter.close_popu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the list data changes: a visible playing item gets its animation stopped and
     * restarted after 10 ms.
     */
    public static void scroll_notify(final Context context, final NewChatAdapter adapter) {

        try {
            if (adapter.isPlay()) {
                if (adapter.getArray().indexOf(adapter.getCurPlayBean()) >= adapter.getmChatFragment().listStart
                        && adapter.getArray().indexOf(adapter.getCurPlayBean()) <= adapter.getmChatFragment().listEnd) {
                    stopAnim(context, adapter);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The context must be an Activity; nothing is restarted once it is
                            // finishing.
                            if (!((Activity) context).isFinishing()) {
                                startAnim(context, adapter);
                            }
                        }
                    }, 10);
                } else {
                    stopAnim(context, adapter);
                }

            }
            adapter.setOld_start(adapter.getmChatFragment().listStart);
            adapter.setOld_end(adapter.getmChatFragment().listEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the adapter and context under the keys handleMessage reads back; type selects the
     * handler action.
     */
    private static void hanslerPlay(Context context, NewChatAdapter adapter, int type) {
        Message msg = new Message();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adapter", adapter);
        map.put("context", context);
        msg.obj = map;
        msg.what = type;
        handler.sendMessage(msg);
    }
}
