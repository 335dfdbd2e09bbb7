/*
 * Lists message search results, one row per MsgBean, showing the nickname, a formatted send time
 * and the content. setData replaces the list and redraws. Rows are recycled, but each bind looks
 * up its three text views again.
 */
package com.belnera.im.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.DateUtil;

import java.util.ArrayList;

/**
 * 聊天记录搜索结果：发送人、时间、消息内容。
 */
public class FindInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so the adapter shows zero rows before setData is first called.
     */
    private ArrayList<MsgBean> data = new ArrayList<>();

    public FindInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference. Null is accepted, and getCount then reports zero rows.
     */
    public void setData(ArrayList<MsgBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.findinfo_item, parent, false);
        }
        MsgBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.find_name_tv)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(R.id.find_time_tv)).setText(DateUtil.stampToDate_msg(bean.getSendtime()));
        ((TextView) convertView.findViewById(R.id.find_content_tv)).setText(bean.getContentbuffer());
        return convertView;
    }
}
