/*
 * Shows a read-only list of ApplyInfo rows in the item_meetnoconfirmdetail layout, giving a row
 * icon_sign when its approvalStatus is 4, plus a title and a name/duty line. setData swaps the
 * list and redraws; a null list yields no rows.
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

public class MeetDetailSignupAdapter extends BaseAdapter {

    private Context        context;
    ArrayList<ApplyInfo>   data;
    int                    type;

    public MeetDetailSignupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and sets no index numbers on the
     * beans.
     */
    public void setData(ArrayList<ApplyInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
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
        // A recycled row reuses the ViewHolder stored in its tag, so the child lookups run once
        // per inflated view.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_meetnoconfirmdetail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyInfo bean = data.get(position);
        // Both branches set visibility because a recycled row may arrive with the badge showing:
        // approvalStatus 4 shows icon_sign, and anything else hides it.
        if (bean.approvalStatus == 4) {
            viewHolder.iv_tyorjj.setVisibility(View.VISIBLE);
            viewHolder.iv_tyorjj.setImageResource(R.mipmap.icon_sign);
        } else {
            viewHolder.iv_tyorjj.setVisibility(View.GONE);
        }
        // A blank company falls back to the name as the title.
        if (TextUtils.isEmpty(bean.company)) {
            viewHolder.tv_free_title.setText(bean.name);
        } else {
            viewHolder.tv_free_title.setText(bean.company);
        }
        // Joins name and duty with " · " and trims the last separator: "A" and "B" give "A · B";
        // name alone gives "A"; if both are blank the text is "".
        String work = "";
        if (!TextUtils.isEmpty(bean.name)) {
            work = bean.name + " · ";
        }
        if (!TextUtils.isEmpty(bean.duty)) {
            work = work + bean.duty + " · ";
        }
        viewHolder.tv_dec.setText(work.length() > 0 ? work.substring(0, work.lastIndexOf(" · ")) : "");
        return convertView;
    }

    public static class ViewHolder {

        public View             rootView;
        public ImageView        iv_tyorjj;
        public CustomTextView   tv_free_title;
        public CustomTextView   tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_tyorjj = (ImageView) rootView.findViewById(R.id.iv_tyorjj);
            this.tv_free_title = (CustomTextView) rootView.findViewById(R.id.tv_free_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }

}
