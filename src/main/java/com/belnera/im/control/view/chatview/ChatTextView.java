/*
 * Shows a plain text message whose links are drawn without underlines. A qualifying tap opens the
 * full text in a separate activity with a fade, and a long press opens the popup. setData rebinds
 * the text and its span each time the row is reused.
 */
package com.belnera.im.control.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.control.activity.BigContentActivity;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.control.view.LinkMovementClickMethod;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.NoDoubleClickUtil;

/**
 * description：处理文本写类
 */
public class ChatTextView extends ChatBaseView {
    private TextView msg_tv;

    public ChatTextView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context, msgBean, position, adapter);
    }

    @Override
    public void inflateView() {
        inflater.inflate(getDirection() == 0 ? R.layout.textleft : R.layout.textright, this);
    }

    @Override
    public void findViewById() {
        msg_tv = (TextView) findViewById(R.id.msg_tv);
    }

    @Override
    public void setClickEvent() {
        msg_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tap is ignored: the big text opens on a second tap within 600 ms.
                if (NoDoubleClickUtil.isNotDoubleClick()) return;
                Intent intent = new Intent(context, BigContentActivity.class);
                // msgBean is read at tap time, so the full-text screen shows the content last
                // bound by setData.
                intent.putExtra("content", msgBean.getContentbuffer());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        msg_tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 显示弹出框
                showPopupWindow(msg_tv);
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
        msg_tv.setText(msgBean.getContentbuffer());
        // The adapter's no-underline span covers the whole text, from 0 to its length.
        // SPAN_INCLUSIVE_EXCLUSIVE extends it over text inserted at the start but not at the end.
        // The span is applied only when the view's text is a Spannable.
        if (msg_tv.getText() instanceof Spannable) {
            Spannable s = (Spannable) msg_tv.getText();
            s.setSpan(adapter.getmNoUnderlineSpan(), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Installed after the text and span on every bind, and each call creates a new instance.
        msg_tv.setMovementMethod(new LinkMovementClickMethod());
    }
}
