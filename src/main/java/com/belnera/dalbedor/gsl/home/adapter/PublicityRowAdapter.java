/*
 * Subclasses supply only bind. The base class owns the list, inflates a row only when no recycled
 * view is given, and caches its three TextViews in a ViewHolder kept as the view's tag. setData
 * swaps the list reference and calls notifyDataSetChanged, so the list view asks again for the
 * count and the rows.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnera.dalbedor.R;

import java.util.ArrayList;

/**
 * Rows of ngo_item_publicity_investigate_list: a title, the line below it and a text on the right.
 * Each list's adapter says what its beans show there.
 */
public abstract class PublicityRowAdapter<T> extends BaseAdapter {
    /**
     * Held by reference, not copied. A null value is allowed and makes getCount return 0.
     */
    ArrayList<T> data;
    Context context;

    public PublicityRowAdapter(Context context) {
        this.context = context;
    }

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
        // Returns the bean itself. data must not be null when this is called.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as tag, so lookups run only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ngo_item_publicity_investigate_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bind must set all three texts; a recycled row otherwise keeps the previous row's text.
        bind(viewHolder, data.get(position));
        return convertView;
    }

    /**
     * Called once for every getView with the bean at that position.
     */
    protected abstract void bind(ViewHolder viewHolder, T bean);

    public static class ViewHolder {
        public TextView tv_title;
        public TextView tv_des;
        public TextView tv_time;

        public ViewHolder(View rootView) {
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.tv_des = (TextView) rootView.findViewById(R.id.tv_des);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        }
    }
}
