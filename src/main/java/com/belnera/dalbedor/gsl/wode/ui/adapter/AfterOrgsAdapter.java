/*
 * Adapter for a list of SubOrgBean rows. setData stores the list and refreshes, and getView binds
 * name, address and phone into item_suborg rows. Recycled rows are reused through the ViewHolder
 * in each row's tag.
 */
package com.belnera.dalbedor.gsl.wode.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.net.entity.SubOrgBean;

import java.util.ArrayList;

/**
 * 下级组织列表：组织名称，下面是联系地址和联系电话。
 */
public class AfterOrgsAdapter extends BaseAdapter {

    /**
     * Null until setData is called, and the list shows as empty until then.
     */
    private ArrayList<SubOrgBean> data;
    private LayoutInflater inflater;

    public AfterOrgsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<SubOrgBean> data) {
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
        // Row ids are positions, not anything taken from SubOrgBean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; otherwise the tag gives back the views
        // found earlier.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_suborg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SubOrgBean bean = data.get(position);
        // All three fields are rewritten on each bind, so a reused row carries nothing over. An
        // empty or null address or phone becomes an empty string.
        viewHolder.tv_name.setText(bean.orgName);
        viewHolder.tv_address.setText(TextUtils.isEmpty(bean.address) ? "" : bean.address);
        viewHolder.tv_tel.setText(TextUtils.isEmpty(bean.mobile) ? "" : bean.mobile);
        return convertView;
    }

    /**
     * Holds the three text views, looked up once when the row is inflated.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_name;
        public CustomTextView tv_address;
        public CustomTextView tv_tel;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_address = (CustomTextView) rootView.findViewById(R.id.tv_address);
            this.tv_tel = (CustomTextView) rootView.findViewById(R.id.tv_tel);
        }
    }
}
