/*
 * Turns a press-and-hold on this button into a voice recording with a countdown of up to about 60
 * seconds. Pressing it checks permissions, and the recorder reports back through wellPrepared or
 * BadPrepared. Preparation goes through mHandler, which shows the dialog, starts the countdown and
 * starts a polling thread that adds to mTime and refreshes the volume image. Dragging out of range
 * switches to the cancel state. Release or timeout either sends the file path to
 * AudioFinishRecorderListener or cancels it. mCurState, isRecording, mReady, isNoUp and
 * isBeyondTime are shared across these callbacks, and reset() clears most of them.
 */
package com.belnera.im.control.view.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.im.R;
import com.belnera.im.control.activity.ChatFragment;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.List;

/**
 * 1. 开始 按下--》显示录音状态Dialog--》震动提示
 * 2 录制过程中（手指不离开前，）检测音量的大小变化，来完成麦克风的大小变化图片的切换
 * 3 离开：重置数据；判断是否超时... ,,判断是否是录制状态
 * 4 移动：根据上下左右滑动，判断是否是取消状态
 */
public class AudioRecorderButton extends AppCompatButton implements AudioManager.AudioStateListener ,AudioManager.AudioErrorListener {
    ChatFragment chatFragment;
    private static final int MSG_AUDIO_PREPARE = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 123;
    /**
     * Set only after permissions are granted and just before prepareAudio. On release it decides
     * whether the recorder needs cancelling.
     */
    private boolean mReady;// true代表准备完毕了，开始录音吧
    public static String[] permissions = { android.Manifest.permission.RECORD_AUDIO};
    // 是否开始录音
    private boolean isRecording = false;
    private DialogManagerRecorder mDialogManager;
    Activity activity;
    private AudioManager mAudioManager;
    private AudioFinishRecorderListener mListener;
    /**
     * Written on every release.
     */
    private static long curUpTime = 0l;
    //当前录音的时间
    private float mTime;
    private Context context;
    // 是否取消
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * A recording under 1.0 s, roughly ten polling steps, is treated as too short and discarded.
     */
    private static final float MSG_SHORT_TIME = 1.0f;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * changeState only acts when this value actually changes, so repeated MOVE events in the same
     * zone do no UI work.
     */
    private int mCurState = STATE_NORMAL;
    private CountDownTimer mTimer;
    NewChatAdapter mChatAdapter;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    /**
     * Must be called before any touch, because onTouchEvent uses mChatAdapter and chatFragment
     * without null checks.
     */
    public void setAudioFinishRecorderListener(Activity activity, ChatFragment chatFragment ,NewChatAdapter mChatAdapter ,AudioFinishRecorderListener listener) {
        mListener = listener;
        this.mChatAdapter=mChatAdapter;
        this.activity=activity;
        this.chatFragment=chatFragment;

    }
    /**
     * Set when the countdown itself ends the recording, so that the release that follows returns
     * early instead of finishing a second time.
     */
    boolean isBeyondTime = false;

    /**
     * Set by BadPrepared so that the release skips all finish or cancel handling. It is cleared
     * only by the next reset().
     */
    private boolean isNoUp = false;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mDialogManager = new DialogManagerRecorder(getContext());
        String dir = CommonUtil.getImResPath();
        // The IM resource directory is handed to AudioManager.getInstance.
        mAudioManager = AudioManager.getInstance(dir);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }

            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Counts 61 seconds in 1-second ticks. For example, millisUntilFinished 59500 gives "59",
        // which the dialog shows as 1 s elapsed.
        mTimer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = millisUntilFinished / 1000 + "";
                // State 0 makes the dialog show the cancel icon during the tick, and 1 shows the
                // recorder icon.
                if(mCurState == STATE_WANT_TO_CANCEL) {
                    mDialogManager.countDownTimerRecord(time,0);

                }else{
                    mDialogManager.countDownTimerRecord(time,1);

                }

            }

            @Override
            public void onFinish() {
                // Only an active session is finished here: it is released and reported as if the
                // finger had been lifted.
                if (mCurState == STATE_RECORDING||mCurState == STATE_WANT_TO_CANCEL) {
                    mDialogManager.dimissDialog("1");

                    mAudioManager.release();
                    if (mListener != null)
                        mListener.onFinish(mTime,mAudioManager.getCurrentFilePath());
                    isBeyondTime=true;
                    reset();
                }
            }
        };
    }

    /**
     * 检查录音权限，有权限就准备录音
     */
    private void startRecord() {

        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> grantedPermissions) {
                try {
                    mAudioManager.setOnAudioStateListener(AudioRecorderButton.this);
                    mAudioManager.setOnAudioErrorListener(AudioRecorderButton.this);
                    mReady = true;
                    mAudioManager.prepareAudio();//准备动作
                } catch (Exception e) {
                    ToastUtils.showToast("录音失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuseNotEmpty(List<String> refusePermissions) {
                super.onRefuseNotEmpty(refusePermissions);
                ToastUtils.showToast("请求的部分权限被拒绝");
            }
        }, PermissionGroups.MICROPHONE,PermissionGroups.STORAGE);
    }


    /**
     * 申请录音权限
     */
    private void startRequestPermission() {
        chatFragment.requestPermissition();
    }

    private void managerTimer() {
    }


    @Override
    public void wellPrepared( long t) {

        if(t==0){
            Toast.makeText(getContext(), "不可录音。", Toast.LENGTH_SHORT).show();
            return;
        }
        // Goes through mHandler so that the dialog, the countdown and the thread start run on the
        // handler's looper thread.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARE);


    }


    /**
     * handler.sendEmptyMessage(int){handleMessage(Message msg)处理 msg.what的 事情}
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARE:// 录音准备
                    mDialogManager.showRecordingDialog();
                    // isRecording turns true only here, so MOVE events before preparation finishes
                    // do not change state.
                    mTimer.start();
                    isRecording = true;
                    mVoiceThread = new Thread(mGetVoiceLevelRunnable);
                    mVoiceThread.start();
                    break;
                case MSG_VOICE_CHANGE:
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog("0");
                    break;
            }
        }

		;
    };
    /**
     * Holds the current polling thread. A thread started by a later preparation replaces it, and
     * the older one stops at its next check.
     */
    private volatile Thread mVoiceThread;
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // Stops a thread that has been replaced, so mTime is not incremented twice.
                    if (Thread.currentThread() != mVoiceThread) break;
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 重置状态
     */
    private void reset() {
        isRecording = false;
        mTime = 0;
        mReady = false;
        isNoUp = false;
        changeState(STATE_NORMAL);
    }

    /**
     * Returns true when the touch leaves the button sideways, or moves more than 50 px above or
     * below it. With a height of 100, y = -60 cancels and y = -40 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) { // 判断是否在左边，右边，上边，下边
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;

    }

    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setText(R.string.user_sound_normal);
                    break;
                case STATE_RECORDING:
                    // After one trip into the cancel zone, the button keeps its normal text even
                    // when the touch returns to the recording zone, until release clears isMove.
                    if (isMove) {
                        setText(R.string.user_sound_normal);
                    } else {
                        setText(R.string.user_sound_recording);
                    }
                    // The dialog is updated only once recording has really started, because before
                    // that the dialog does not exist yet.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    isMove = true;
                    setText(R.string.user_sound_normal);
                    mDialogManager.wantToCancel();
                    break;

            }
        }
    }

    private boolean isMove = false;

    @Override
    public void BadPrepared() {
        isNoUp = true;
        Toast.makeText(getContext(), "不可录音", Toast.LENGTH_SHORT).show();
    }
    public void closeDialog() {
        if (mDialogManager != null) {
            mDialogManager.dimissDialog("1");
        }
    }

    /**
     * Returns super.onTouchEvent so the click and long-click listeners still receive events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                muteAudioFocus(activity,  true);
                if (mListener != null) {
                    mListener.onStart();
                }
                // Called before reset and startRecord.
                mChatAdapter.release();
                reset();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The button vibrates for 100 ms as a start signal, and it does this before the
                // permission check.
                vibrator.vibrate(100);
                changeState(STATE_RECORDING);
                chatFragment.setBtnBg(true);
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // 根据x,y坐标，判断是否想要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                        chatFragment.setBtnBg(false);
                    } else{
                        chatFragment.setBtnBg(true);
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handlerComplete();
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on both UP and CANCEL. It always releases audio focus and stops the countdown before
     * deciding how to end the session.
     */
    public void handlerComplete() {
        try {
            chatFragment.setBtnBg(false);
            muteAudioFocus(activity,  false);
            curUpTime = System.currentTimeMillis();
            isMove = false;
            mTimer.cancel();
            // When the timer has already finished and reset the session, the flag is cleared and
            // nothing more happens.
            if (isBeyondTime) {
                isBeyondTime = false;
                return;
            }
            if (isNoUp) {
                return;
            }
            // Too short or never started, unless the user chose cancel. The recorder is cancelled
            // only if prepareAudio was reached, and the dialog is closed through the "0" path,
            // which shows the too-short message.
            if ((!isRecording || mTime < MSG_SHORT_TIME) && mCurState != STATE_WANT_TO_CANCEL) {
                if (mReady)
                    mAudioManager.cancel();
                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 0);
            } else if (mCurState == STATE_RECORDING) { // 正在录音的时候现实完成
                mDialogManager.dimissDialog("1");
                mAudioManager.release();
                if (mListener != null)
                    mListener.onFinish(mTime,mAudioManager.getCurrentFilePath());
            } else if (mCurState == STATE_WANT_TO_CANCEL) {
                mDialogManager.dimissDialog("1");
                mAudioManager.cancel();
            }

            reset();
        }catch (Exception e){

            e.printStackTrace();
        }



    }

    /**
     * Asks for transient focus on the music stream while holding and gives it up on release, both
     * with a null listener. Returns whether the request was granted. A null activity returns
     * false.
     */
    @TargetApi(8)
    private boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        }
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isChange = false;
        if (bMute) {
            int result = am.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            isChange = (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        } else {
            int result = am.abandonAudioFocus(null);
            isChange = (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        return isChange;
    }




    /**
     * 录音完成后的回调 chat页面中的 界面处理和 处理文件
     */
    public interface AudioFinishRecorderListener {
        /**
         * seconds is the polled mTime, not a measured file length.
         */
        void onFinish(float seconds, String filePath);
        void onStart();
    }
}
