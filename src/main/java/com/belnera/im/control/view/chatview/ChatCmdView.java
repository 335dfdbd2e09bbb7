/*
 * Chat row that inflates chatcmd into itself and shows the message content as plain text. It
 * extends ChatView directly, without avatar, status or popup handling.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.model.entity.MsgBean;

public class ChatCmdView extends ChatView {
    private TextView cmd_tv;

    public ChatCmdView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.chatcmd, this);
        findViewById(view);
    }

    private void findViewById(View view) {
        cmd_tv = view.findViewById(R.id.cmd_tv);
    }

    /**
     * Rebinding replaces the stored message and position, then shows the time and the new content
     * text.
     */
    @Override
    public void setData(MsgBean msgBean, int position) {
        this.msgBean = msgBean;
        this.position = position;
        showTime();
        cmd_tv.setText(msgBean.getContentbuffer());
    }
}
