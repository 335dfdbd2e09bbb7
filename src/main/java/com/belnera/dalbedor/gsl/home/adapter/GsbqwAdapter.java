/*
 * Adapts a list of FuPinBean rows, showing each entry's name and company in an inflated two-text
 * row; setData swaps the list reference and redraws.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.FuPinBean;

import java.util.ArrayList;

public class GsbqwAdapter extends BaseAdapter {
    ArrayList<FuPinBean> data;
    Context context;

    public GsbqwAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FuPinBean> data1) {
        data = data1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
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
        ViewHolde viewHolder;
        // A row is inflated only when there is nothing to recycle, and its views are kept in the
        // tag so later binds skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolde();
            convertView = View.inflate(context, R.layout.ngo_item_gsbqw_list, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolde) convertView.getTag();
        }
        FuPinBean fuPinBean = data.get(position);
        // A null entry leaves whatever text the recycled row last showed.
        if (fuPinBean != null) {
            viewHolder.tv_name.setText(fuPinBean.name);
            viewHolder.tv_duty.setText(fuPinBean.company);
        }
        return convertView;
    }

    private class ViewHolde {
        public TextView tv_name;
        public TextView tv_duty;
    }
}
