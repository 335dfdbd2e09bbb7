/*
 * List adapter for applicants who have not yet been approved. setData stores the caller's list and
 * refreshes the view. getView inflates or reuses a row through ViewHolder, hides the approval
 * mark, and fills in the title and a name-and-duty line from each ApplyInfo.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyInfo;

import java.util.ArrayList;

/**
 * 未确认（待审批）的报名人列表：与MeetDetailtyAdapter同一行布局，但尚未审批，不显示同意/拒绝标记
 */
public class MeetDetailntyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called; getCount reports 0 in that case.
     */
    ArrayList<ApplyInfo> data;

    public MeetDetailntyAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ApplyInfo> data) {
        // The list is stored, not copied, so later changes made by the caller appear on the next
        // refresh.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meetnoconfirmdetail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder in the tag, so the view lookups happen
            // only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyInfo bean = data.get(position);
        // The approval mark is always hidden because these applicants have no decision yet.
        viewHolder.iv_tyorjj.setVisibility(View.GONE);
        // 未查看过的报名显示红点
        viewHolder.iv_status.setVisibility(bean.markStatus == 1 ? View.VISIBLE : View.GONE);
        // Company is used as the title when present; otherwise the name is used.
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_free_title.setText(bean.name);
        } else {
            viewHolder.tv_free_title.setText(bean.company);
        }
        String work = "";
        if (!TextUtils.isEmpty(bean.name)) {
            work = bean.name + " · ";
        }
        if (!TextUtils.isEmpty(bean.duty)) {
            work = work + bean.duty + " · ";
        }
        // Each part is followed by a separator and the last separator is cut off: name A and duty
        // B give "A · B · " and then "A · B"; only A gives "A"; neither gives an empty line.
        viewHolder.tv_dec.setText(work.length() > 0 ? work.substring(0, work.lastIndexOf(" · ")) : "");
        return convertView;
    }

    /**
     * Caches the four child views of one row so getView skips repeated findViewById calls.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_tyorjj;
        public ImageView iv_status;
        public CustomTextView tv_free_title;
        public CustomTextView tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_tyorjj = (ImageView) rootView.findViewById(R.id.iv_tyorjj);
            this.iv_status = (ImageView) rootView.findViewById(R.id.iv_status);
            this.tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }
}
