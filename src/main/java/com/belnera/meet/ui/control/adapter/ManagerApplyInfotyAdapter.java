/*
 * Backs a list of ApplyInfo rows, each with a check mark that can be toggled singly or all at
 * once. Marks live in status_map, keyed by applyId and kept apart from the data list, so they
 * outlast setData for any applyId that reappears. addSelect and setSelectAll report each change to
 * the hosting ManagerApplyInfoActivity via setSelectData and then redraw, and getView picks each
 * check icon from the map. The context must be that activity, or the casts in those two methods
 * fail.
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
import com.belnera.meet.ui.control.activity.ManagerApplyInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerApplyInfotyAdapter extends BaseAdapter {

    private Context                context;
    ArrayList<ApplyInfo>           data;
    HashMap<String, Boolean>       status_map = new HashMap<>();

    public ManagerApplyInfotyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Numbers each bean's index 0, 1, 2… in list order, writing into the caller's own beans; with
     * null or empty data this step is skipped and getCount gives 0.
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
     * Toggle: an applyId already present is removed and reported false, and an absent one is added
     * and reported true, so two calls restore the starting state.
     */
    public void addSelect(ApplyInfo bean) {
        if (status_map.containsKey(bean.applyId)) {
            status_map.remove(bean.applyId);
            ((ManagerApplyInfoActivity) context).setSelectData(bean,false);
        } else {
            status_map.put(bean.applyId, true);
            ((ManagerApplyInfoActivity) context).setSelectData(bean,true);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports every row as true, even rows already marked; with null or empty data it returns
     * before any redraw.
     */
    public void setSelectAll() {
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            status_map.put(data.get(i).applyId, true);
            ((ManagerApplyInfoActivity) context).setSelectData(data.get(i),true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only the local marks and makes no setSelectData calls, so the caller must reset
     * whatever the activity records itself.
     */
    public void setUnSelectAll() {
        status_map.clear();
        notifyDataSetChanged();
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
        // Visibility is set on every bind because rows are recycled; approvalStatus 2 picks
        // icon_meet_ty and any other value picks icon_meet_jj.
        viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
        if (bean.approvalStatus == 2) {
            viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_meet_ty);
        } else {
            viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_meet_jj);
        }
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_title.setText(bean.name);
        } else {
            viewHolder.tv_title.setText(bean.company);
        }
        // Joins name and duty with " · " and then cuts at the last separator: "A" and "B" give "A
        // · B · ", trimmed to "A · B"; name alone gives "A"; if both are blank, work stays empty
        // and the text is "".
        String work="";
        if(!TextUtils.isEmpty(bean.name)) {
            work = bean.name+" · ";
        }
        if(!TextUtils.isEmpty(bean.duty)){
            work = work+bean.duty+" · ";
        }
        viewHolder.tv_dec.setText(work.length()>0?work.substring(0,work.lastIndexOf(" · ")):"");
        // The mark follows applyId, not position, so rows that share an id show the same state.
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
