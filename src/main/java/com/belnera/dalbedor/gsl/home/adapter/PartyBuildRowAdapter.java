/*
 * Base class for lists whose beans expose a name, a detail and a member through the three abstract
 * getters. getView builds every row from those getters, so subclasses hold no view code. Rows are
 * recycled through a ViewHolder stored as the view's tag. setData replaces the list reference and
 * refreshes the list.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;

import java.util.ArrayList;

/**
 * Rows of ngo_item_partybuild: the avatar, a name and "<detail>|<member>" below it, each empty part
 * shown as "未设置". Each list's adapter says which fields of its beans those are.
 */
public abstract class PartyBuildRowAdapter<T> extends BaseAdapter {
    /**
     * The caller's list is held by reference. It may be null, in which case getCount returns 0.
     */
    ArrayList<T> data;
    Context context;

    public PartyBuildRowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Changes made later to the same list show only after notifyDataSetChanged runs again.
     */
    public void setData(ArrayList<T> data1) {
        data = data1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself. This must not be called while data is null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows are inflated and looked up; a recycled row already carries its holder as
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ngo_item_partybuild, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T bean = data.get(position);
        // Every row gets the same mipmap avatar; no image comes from the bean.
        viewHolder.iv_heard.setImageResource(R.mipmap.ngo_facegsl);
        viewHolder.tv_name.setText(name(bean));
        // TextUtils.isEmpty treats null and "" alike. detail and member are each called twice, so
        // they should return the same value both times. For example, detail "" with member "X"
        // gives "未设置|X".
        viewHolder.tv_des.setText((TextUtils.isEmpty(detail(bean)) ? "未设置" : detail(bean)) + "|"
                + (TextUtils.isEmpty(member(bean)) ? "未设置" : member(bean)));
        return convertView;
    }

    /**
     * Text for the upper line, shown without any placeholder.
     */
    protected abstract String name(T bean);

    protected abstract String detail(T bean);

    protected abstract String member(T bean);

    /**
     * Caches the row's three views, so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        public ImageView iv_heard;
        public CustomTextView tv_name;
        public CustomTextView tv_des;

        public ViewHolder(View rootView) {
            this.iv_heard = (ImageView) rootView.findViewById(R.id.iv_heard);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_des = (CustomTextView) rootView.findViewById(R.id.tv_des);
        }
    }
}
