/*
 * A chat row that shows a message's content buffer as text, together with showTime from ChatView.
 * The constructor runs the ChatView setup and then inflates the chatback layout into this view.
 * setData stores the bean and position, calls showTime and fills the text.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.model.entity.MsgBean;

public class ChatBackView extends ChatView {

    private TextView cancel_tv;

    public ChatBackView(Context context, MsgBean bean, int position, NewChatAdapter adapter) {
        super(context, bean, position, adapter);
        initView();
    }

    private void initView() {
        // With this view as the root, inflate attaches the layout here and returns this view, so
        // the lookup searches this row.
        View view = inflater.inflate(R.layout.chatback, this);
        findViewById(view);
    }

    private void findViewById(View view) {
        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);

    }

    @Override
    public void setData(MsgBean bean, int position) {
        this.msgBean = bean;
        this.position = position;
        showTime();
        cancel_tv.setText(bean.getContentbuffer());
    }
}
