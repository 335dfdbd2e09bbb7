/*
 * Backs a selectable list of ApplyInfo rows for ManagerSignupInfoActivity. status_map holds the
 * selected beans keyed by applyId, kept apart from the data list, so a selection outlasts setData
 * for any applyId that reappears. addSelect, setSelectAll and removeApply each report their
 * changes through setSelectData on the activity and then redraw, and getView picks each check icon
 * from the map. The context must be that activity, or the casts fail.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.control.activity.ManagerSignupInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerSignupInfoAdapter extends BaseAdapter {

    private Context               context;
    ArrayList<ApplyInfo>          data;
    /**
     * Each value is the selected bean itself, but only key presence decides the check icon; a
     * later bean with the same applyId overwrites the earlier one.
     */
    HashMap<String, ApplyInfo>    status_map = new HashMap<>();

    public ManagerSignupInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets index 0, 1, 2… on the caller's beans in list order; with null or empty data this is
     * skipped and getCount returns 0.
     */
    public void setData(ArrayList<ApplyInfo> data) {
        if (data != null && !data.isEmpty()) {
            int i = 0;
            for (ApplyInfo datum : data) {
                datum.index = i++;
            }
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Toggle: when applyId is present it is removed and reported false; otherwise the bean is
     * stored and reported true.
     */
    public void addSelect(ApplyInfo bean) {
        if (status_map.containsKey(bean.applyId)) {
            status_map.remove(bean.applyId);
            ((ManagerSignupInfoActivity) context).setSelectData(bean,false);
        } else {
            status_map.put(bean.applyId, bean);
            ((ManagerSignupInfoActivity) context).setSelectData(bean,true);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports every row as true, even rows already marked; null or empty data returns with no
     * redraw.
     */
    public void setSelectAll() {
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            status_map.put(data.get(i).applyId, data.get(i));
            ((ManagerSignupInfoActivity) context).setSelectData(data.get(i),true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only the local marks; the activity receives no setSelectData calls from here.
     */
    public void setUnSelectAll() {
        status_map.clear();
        notifyDataSetChanged();
    }

    /**
     * Unmarks each given bean by applyId and reports it false, even if it was never selected; a
     * null or empty list does nothing, not even a redraw.
     */
    public void removeApply(ArrayList<ApplyInfo> data) {
        if (data != null && data.size() > 0) {
            for (ApplyInfo bean : data) {
                status_map.remove(bean.applyId);
                ((ManagerSignupInfoActivity) context).setSelectData(bean,false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_managersignupinfo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyInfo bean = data.get(position);
        // Rows are recycled, so both branches set visibility: approvalStatus 4 shows icon_sign,
        // and any other value hides the icon.
        if (bean.approvalStatus == 4) {
            viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
            viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_sign);
        } else {
            viewHolder.iv_tyorjj.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_title.setText(bean.name);
        } else {
            viewHolder.tv_title.setText(bean.company);
        }
        // Joins name and duty with " · " and cuts at the last separator: "A" and "B" give "A · B";
        // duty alone gives "B"; if both are blank the text is "".
        String work="";
        if(!TextUtils.isEmpty(bean.name)) {
            work = bean.name+" · ";
        }
        if(!TextUtils.isEmpty(bean.duty)){
            work = work+bean.duty+" · ";
        }
        viewHolder.tv_dec.setText(work.length()>0?work.substring(0,work.lastIndexOf(" · ")):"");
        if (status_map.containsKey(bean.applyId)) {
            viewHolder.iv_check.setImageResource(R.mipmap.icon_select_all_meet);
        } else {
            viewHolder.iv_check.setImageResource(R.mipmap.all_select);
        }
        return convertView;
    }

    public static class ViewHolder {

        public View              rootView;
        public ImageView         iv_check;
        public LinearLayout        ll_check;
        public ImageView iv_tyorjj;
        public CustomTextView                             tv_title;
        public CustomTextView                             tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_check = (ImageView) rootView.findViewById(R.id.iv_check);
            this.ll_check = (LinearLayout) rootView.findViewById(R.id.ll_check);
            this.iv_tyorjj = (ImageView) rootView.findViewById(R.id.iv_tyorjj);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }

}
