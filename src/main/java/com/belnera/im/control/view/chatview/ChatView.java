/*
 * Base chat row that holds the bound message, its position, the adapter and a layout inflater for
 * subclasses. showTime decides whether the time row appears. For the first row it compares this
 * message's send time with the current time; otherwise it compares it with the previous message in
 * the adapter.
 */
package com.belnera.im.control.view.chatview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.control.adapter.NewChatAdapter;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.DateUtil;

/**
 * description：所有的view基类
 */

public abstract class ChatView extends LinearLayout {
    public MsgBean msgBean;
    public int position;
    public Context context;
    private TextView time_tv;
    public LayoutInflater inflater;
    public NewChatAdapter adapter;

    public ChatView(Context context, MsgBean msgBean, int position, NewChatAdapter adapter) {
        super(context);
        this.context = context;
        this.msgBean = msgBean;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void setData(MsgBean msgBean, int position);

    public void showTime() {
        // The view is looked up on each call, so the subclass must inflate a layout containing
        // time_tv before showTime runs.
        time_tv = (TextView) findViewById(R.id.time_tv);
        if (0 != position) {
            // position must index the adapter array; for position 3 the comparison is against item
            // 2. An empty result from DateUtil hides the time row.
            MsgBean bean_ = adapter.getArray().get(position - 1);
            String sdate = msgBean.getSendtime();
            String edate = bean_.getSendtime();
            String between = DateUtil.stampToDate_(sdate, edate, false);
            if (TextUtils.isEmpty(between)) {
                time_tv.setVisibility(View.GONE);
            } else {
                time_tv.setVisibility(View.VISIBLE);
                time_tv.setText(between);
            }
        } else {
            time_tv.setVisibility(View.VISIBLE);
            time_tv.setText(DateUtil.stampToDate_(msgBean.getSendtime(), String.valueOf(System.currentTimeMillis()), true));
        }
    }
}
