/*
 * Chat row for a card message. It extends ChatView directly, so it has none of ChatBaseView's
 * avatar, status or popup handling. It inflates carditem into itself and shows the message content
 * in up to three lines. Tapping the send area asks HandlerData.createMsg to build a content type
 * "9" message from this row's msgBean.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.EllipsizingTextView;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.entity.MsgBean;

public class ChatCardView extends ChatView {
    private EllipsizingTextView dec_tv;
    private LinearLayout send_ll;

    public ChatCardView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.carditem, this);
        findViewById(view);
    }

    private void findViewById(View view) {
        dec_tv = view.findViewById(R.id.dec_tv);
        dec_tv.setMaxLines(3);
        send_ll = view.findViewById(R.id.send_ll);
        send_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The msgBean field is read at tap time, so after setData rebinds the row a tap
                // uses the new message.
                HandlerData.createMsg(msgBean, "9", context);
            }
        });
    }

    @Override
    public void setData(MsgBean msgBean, int position) {
        this.msgBean = msgBean;
        this.position = position;
        showTime();
        dec_tv.setText(msgBean.getContentbuffer());
    }
}
