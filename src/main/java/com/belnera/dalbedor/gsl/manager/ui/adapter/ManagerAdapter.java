/*
 * Turns a list of ManagerBean entries into rows showing photo, name and duty. setData stores the
 * caller's list and refreshes. getView inflates a row or reuses one through a ViewHolder kept in
 * the view's tag, then binds the three fields from the bean at that position.
 */
package com.belnera.dalbedor.gsl.manager.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.manager.net.entity.ManagerBean;

import java.util.ArrayList;

/**
 * 管理团队横向列表：每项显示照片、姓名和职务。
 */
public class ManagerAdapter extends BaseAdapter {

    /**
     * This is the caller's own list, not a copy, and it stays null until setData runs; getCount
     * reports 0 while it is null.
     */
    private ArrayList<ManagerBean> data;
    private LayoutInflater inflater;

    public ManagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ManagerBean> data) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_manager, null);
            viewHolder = new ViewHolder(convertView);
            // Keeping the holder on the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ManagerBean bean = data.get(position);
        // pic is passed to setImageResource, so it must be a drawable resource id, not a path or
        // URL.
        viewHolder.iv_pic.setImageResource(bean.pic);
        viewHolder.tv_name.setText(bean.name);
        viewHolder.tv_duty.setText(bean.duty);
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_pic;
        public CustomTextView tv_name;
        public CustomTextView tv_duty;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_duty = (CustomTextView) rootView.findViewById(R.id.tv_duty);
        }
    }
}
