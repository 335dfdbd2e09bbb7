package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.record.PlayAudioManager;
import com.belnera.im.model.entity.MsgBean;

/**
 * Voice message bubble. Direction 0 uses the left layout, which is also the only one with an
 * unread mark.
 */
public class ChatAudioView extends ChatBaseView {

    private TextView tv_time;
    private RelativeLayout audio_rel;
    private ImageView iv_audio;
    /**
     * Looked up only for direction 0 and stays null otherwise.
     */
    private ImageView unread_mark; // 音频未读标记

    public ChatAudioView(Context context, MsgBean bean, int position,
                         NewChatAdapter adapter) {
        super(context, bean, position, adapter);
    }

    @Override
    public void inflateView() {
        inflater.inflate(getDirection() == 0 ? R.layout.audioleft
                : R.layout.audioright, this);
    }

    @Override
    public void findViewById() {
        audio_rel = (RelativeLayout) findViewById(R.id.audio_rel);
        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void setClickEvent() {
        audio_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bubble and the icon both play the same message.
                PlayAudioManager.playAudio(context, adapter, msgBean, true);
            }
        });
        iv_audio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayAudioManager.playAudio(context, adapter, msgBean, true);
            }
        });
        audio_rel.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupWindow(audio_rel);
                return true;
            }
        });
    }

    /**
     * 获取显示的宽度
     */
    private int getWidth(int time_length) {
        int width = 0;
        if (time_length >= 0 && time_length <= 10) {
            width = 100;
        } else if (time_length >= 11 && time_length <= 20) {
            width = 100 + (adapter.getmMaxItemWidth() - 100) / 5;
        } else if (time_length >= 21 && time_length <= 30) {
            width = 100 + ((adapter.getmMaxItemWidth() - 100) / 5) * 2;
        } else if (time_length >= 31 && time_length <= 40) {
            width = 100 + ((adapter.getmMaxItemWidth() - 100) / 5) * 3;
        } else if (time_length >= 41 && time_length <= 50) {
            width = 100 + ((adapter.getmMaxItemWidth() - 100) / 5) * 4;
        } else if (time_length >= 51) {
            width = adapter.getmMaxItemWidth();
        }
        return width;
    }

    @Override
    public void setData(MsgBean bean, int position) {
        this.msgBean = bean;
        this.position = position;
        showTime();
        setName();
        updateStatus();
        // The length string is parsed as a float and truncated. For example, "3.7" gives 3. A
        // non-numeric value throws NumberFormatException.
        float time = Float.valueOf(bean.getLength());
        int time_length = (int) time;
        tv_time.setText(time_length + "\" ");
        ViewGroup.LayoutParams lp = audio_rel.getLayoutParams();
        // Width grows by max/60 per second on top of min. For example, min 100, max 600 and 30 s
        // give 100 + 10 * 30 = 400.
        lp.width = (int) (adapter.getmMinItemWidth() + (adapter
                .getmMaxItemWidth() / 60f) * time_length);
        /**
         * 添加小红点,判断是否已阅读过语音
         */
        if (getDirection() == 0) {
            unread_mark = (ImageView) findViewById(R.id.unread_mark);
            // "1" hides the red dot, and any other value shows it. A null value would throw here.
            if (bean.getMessageofunRead().equals("1")) {
                unread_mark.setVisibility(View.GONE);
            } else {
                unread_mark.setVisibility(View.VISIBLE);
            }
        }

    }
}
