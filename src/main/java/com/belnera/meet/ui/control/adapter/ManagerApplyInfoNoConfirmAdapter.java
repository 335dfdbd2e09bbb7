/*
 * Lists ApplyInfo records in a ListView with a title, a "name · duty" line and a check icon, and
 * tracks which records are checked. status_map holds the applyId of each checked record. addSelect
 * toggles one entry and reports the change to the hosting ManagerApplyInfoNoConfirmActivity
 * through setSelectData. setSelectAll and setUnSelectAll change the map without that call. getView
 * reads the map on every bind to pick the icon, so each change ends with notifyDataSetChanged.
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
import com.belnera.meet.ui.control.activity.ManagerApplyInfoNoConfirmActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerApplyInfoNoConfirmAdapter  extends BaseAdapter {

    private Context context;
    ArrayList<ApplyInfo> data;

    public ManagerApplyInfoNoConfirmAdapter(Context context) {
        this.context = context;
    }

    /**
     * Writes 0, 1, 2 and so on into each bean's index field in list order, which changes the
     * objects passed in. A null or empty list skips the numbering and leaves the adapter with no
     * rows.
     */
    public void setData(ArrayList<ApplyInfo> data) {
        if (data != null && !data.isEmpty()) {
            int i = 0;
            for (ApplyInfo bean : data) {
                bean.index = i++;
            }
        }
        this.data = data;

        notifyDataSetChanged();
    }

    /**
     * Keyed by applyId. The presence of a key alone marks a row as checked, and the Boolean value
     * is never read. Records that share an applyId share one entry.
     */
    HashMap<String, Boolean> status_map = new HashMap<>();

    /**
     * Toggles by key. A checked record is removed and reported as false; an unchecked one is added
     * and reported as true. The Context must be the activity named in the cast.
     */
    public void addSelect(ApplyInfo bean) {
        if (status_map.containsKey(bean.applyId)) {
            status_map.remove(bean.applyId);

            ((ManagerApplyInfoNoConfirmActivity)context).setSelectData(bean,false);
        } else {
            status_map.put(bean.applyId, true);
            ((ManagerApplyInfoNoConfirmActivity)context).setSelectData(bean,true);
        }
        notifyDataSetChanged();
    }

    public void setSelectAll(){
        // Returns early on null or empty data. An applyId that is already present is simply
        // overwritten.
        if (data==null || data.size()==0)return;
       for (int i = 0; i<data.size();i++){
           status_map.put(data.get(i).applyId, true);
       }
        notifyDataSetChanged();
    }

    public void setUnSelectAll(){
        // Drops every check, including any for records no longer in data.
        status_map.clear();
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
        return 0;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_check;
        public LinearLayout ll_check;
        public CustomTextView tv_title;
        public CustomTextView tv_dec;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_check = (ImageView) rootView.findViewById(R.id.iv_check);
            this.ll_check = (LinearLayout) rootView.findViewById(R.id.ll_check);
            this.tv_title = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_managersignupinfonoconfirm, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ApplyInfo bean = data.get(position);
        // The title falls back to the name when company is null or empty.
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_title.setText(bean.name);
        } else {
            viewHolder.tv_title.setText(bean.company);
        }
        // Joins name and duty, each followed by " · ", then cuts at the last separator to drop the
        // trailing one. Name A and duty B give "A · B · ", which is cut to "A · B". A name alone
        // gives "A". With neither, the length check skips lastIndexOf, which would otherwise
        // return -1.
        String work = "";
        if (!TextUtils.isEmpty(bean.name)) {
            work = bean.name + " · ";
        }
        if (!TextUtils.isEmpty(bean.duty)) {
            work += bean.duty + " · ";
        }
            viewHolder.tv_dec.setText(work.length() > 0 ? work.substring(0, work.lastIndexOf(" · ")) : "");
        // The icon is set in both branches because a recycled row keeps the previous row's image.
        if (status_map.containsKey(bean.applyId)) {
            viewHolder.iv_check.setImageResource(R.mipmap.icon_select_all_meet);
        } else {
            viewHolder.iv_check.setImageResource(R.mipmap.all_select);
        }
        return view;
    }
}
