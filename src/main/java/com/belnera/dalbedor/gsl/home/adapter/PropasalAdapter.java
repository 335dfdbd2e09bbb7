package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.ProposalBean;

import java.util.ArrayList;

/**
 * Lists proposals: name, unit and update time.
 */
public class PropasalAdapter extends BaseAdapter {
    ArrayList<ProposalBean> data;
    Context context;

    public PropasalAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ProposalBean> data1) {
        data = data1;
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
            convertView = View.inflate(context, R.layout.ngo_item_publicity_investigate_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProposalBean bean = data.get(position);
        viewHolder.tv_title.setText(bean.proposalName);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
        return convertView;
    }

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
