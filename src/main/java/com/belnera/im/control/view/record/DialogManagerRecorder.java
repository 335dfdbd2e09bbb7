/*
 * Owns the single recording dialog that AudioRecorderButton shows, along with its icon, volume
 * image, label, cancel text and timer text. showRecordingDialog builds a new dialog and caches its
 * views. The other methods change them only while the dialog is showing, so they do nothing before
 * it is shown or after it is dismissed. dimissDialog either closes the dialog at once or shows a
 * too-short message for 600 ms first.
 */
package com.belnera.im.control.view.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnera.im.R;

/*
* 1 录制dialog的显示
* 2 录音状态中的UI展示
* 2 录音的音量大小UI展示
* 3 录音的时间UI展示
* 4 录音的取消状态的UI展示
* 5 一些前置的处理
* 6 录音的退出的处理
* */
public class DialogManagerRecorder{
    private Context mContext;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLable;
    private Dialog mDialog;
    private TextView time_tv;
    private TextView cancel_tv;
    public DialogManagerRecorder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Any dialog still on screen is dismissed first, so only one exists and the cached views
     * always belong to mDialog.
     */
    public void showRecordingDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new Dialog(mContext, R.style.Theme_AudioRecord);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
            this.mDialog.setContentView(view);

            mIcon = (ImageView) mDialog.findViewById(R.id.dialog_recorder_icon);
            mVoice = (ImageView) mDialog.findViewById(R.id.dialog_recorder_voice);
            time_tv =   (TextView) mDialog.findViewById(R.id.time_tv);
            mLable = (TextView) mDialog.findViewById(R.id.dialog_recorder_text);
            cancel_tv = (TextView) mDialog.findViewById(R.id.dialog_recorder_cancel_text);
            // Touches outside the dialog do not close it, so a session ends only through the
            // button's own handling.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();



    }
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);
            cancel_tv.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.recorder);
            mLable.setTextColor(Color.parseColor("#FFFFFF"));
            mLable.setText("手指上滑，取消发送");
        }
    }
    /**
     * time is the number of whole seconds remaining, as a string. With "7", the timer text turns
     * red and reads "53 s". With "15", it is white and reads "45 s".
     */
    public void countDownTimerRecord(String time, int state) {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            if(state==0){
                mIcon.setImageResource(R.drawable.cancel);
                mVoice.setVisibility(View.GONE);
            }else {
                mIcon.setImageResource(R.drawable.recorder);
                mVoice.setVisibility(View.VISIBLE);
            }
            if(Integer.parseInt(time)<10){
                time_tv.setTextColor(Color.parseColor("#FF0000"));

            }else {
                time_tv.setTextColor(Color.parseColor("#FFFFFF"));
            }
            time_tv.setText((60 - Integer.valueOf(time)) + " s" );

        }
    }
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.cancel);
            mLable.setTextColor(Color.parseColor("#FF0000"));
            mLable.setText(R.string.user_sound_want_cancel);
        }
    }
    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
        }
    }

    /**
     * dimiss不同,销毁的dialog的结果不同
     */
    public void dimissDialog(final String from) {
            if (mDialog != null && mDialog.isShowing()) {
               if(from.equals("0")){
                   mIcon.setVisibility(View.VISIBLE);
                   mVoice.setVisibility(View.GONE);
                   mLable.setVisibility(View.VISIBLE);
                   cancel_tv.setVisibility(View.GONE);
                   mIcon.setImageResource(R.drawable.tooshort);
                   mLable.setText("说话时间太短");
                   // The Handler binds to the calling thread's looper. The runnable closes the
                   // dialog that was showing when it was posted, 600 ms later.
                   final Dialog shortDialog = mDialog;
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           if (shortDialog.isShowing()) {
                               shortDialog.dismiss();
                           }
                           // mDialog is cleared only if no newer dialog has replaced it during the
                           // delay.
                           if (mDialog == shortDialog) {
                               mDialog = null;
                           }
                       }
                   }, 600);
               }else {
                   mDialog.dismiss();
                   mDialog = null;
               }
            }

    }
    /**
     * 更新声音音量大小UI
     *
     * @param level 音量等级
     */
    public void updateVoiceLevel(int level) {

        // The image is found by name: level 3 looks up the drawable "v3" in the app package.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                int resId = mContext.getResources().getIdentifier("v" + level, "drawable", mContext.getPackageName());
                mVoice.setImageResource(resId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
