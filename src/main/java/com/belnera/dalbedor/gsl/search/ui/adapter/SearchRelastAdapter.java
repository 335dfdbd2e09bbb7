/*
 * Adapter that holds the list given to setData and shows each entry's content in one text view per
 * row. Rows are reused through a ViewHolder kept in each row's tag.
 */
package com.belnera.dalbedor.gsl.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;

import java.util.ArrayList;

/**
 * 最近搜索记录列表：每行显示一条历史记录的搜索内容。
 */
public class SearchRelastAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. It stays null until setData, and getCount reports 0 until
     * then.
     */
    ArrayList<HistorySearchBean> data;
    LayoutInflater inflater;

    public SearchRelastAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<HistorySearchBean> data) {
        this.data = data;
        // Makes the ListView call getCount and getView again for the new list.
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
        // The position doubles as the id, so an id doesn't stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has none to recycle. A recycled row already
        // carries its ViewHolder in the tag, which saves the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_releast, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps the text of the entry it showed before.
        viewHolder.tv_content.setText(data.get(position).getContent());
        return convertView;
    }

    /**
     * Caches the row's views; built once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_content;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_content = (CustomTextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
