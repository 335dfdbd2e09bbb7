/*
 * Shows a help message as a tappable card of at most three lines of text. Tapping the card hands
 * the bound message and its position to the chat fragment's item click listener, and a long press
 * opens the shared popup. setData refreshes the time, name and status rows before it sets the card
 * text.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.EllipsizingTextView;
import com.belnera.im.model.entity.MsgBean;

/**
 * description：帮助
 */

public class ChatHelpView extends ChatBaseView {
    private EllipsizingTextView dec_tv;
    private LinearLayout dec_ll;

    public ChatHelpView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
    }

    @Override
    public void inflateView() {
        inflater.inflate(getDirection() == 0 ? R.layout.helpleft : R.layout.helpright, this);
    }

    @Override
    public void findViewById() {
        dec_tv = (EllipsizingTextView) findViewById(R.id.dec_tv);
        // Caps the card text at three lines however long the message content is.
        dec_tv.setMaxLines(3);
        dec_ll = (LinearLayout) findViewById(R.id.dec_ll);
    }

    @Override
    public void setClickEvent() {
        dec_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 帮助识别点击 进入页面
                try {
                    // msgBean and position are read at click time, so the listener gets the
                    // message last bound by setData, not the one given to the constructor. Any
                    // exception, including a null fragment or listener, is logged and the tap does
                    // nothing.
                    adapter.getmChatFragment().getOnItemClickListener().onClicked(msgBean, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dec_ll.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 显示弹出框
                showPopupWindow(dec_ll);
                return true;
            }
        });
    }

    @Override
    public void setData(MsgBean msgBean, int position) {
        this.msgBean = msgBean;
        this.position = position;
        showTime();
        setName();
        updateStatus();
        dec_tv.setText(msgBean.getContentbuffer());
    }
}
