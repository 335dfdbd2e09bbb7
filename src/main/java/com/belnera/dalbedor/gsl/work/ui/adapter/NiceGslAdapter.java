/*
 * Adapter binding NiceGslBean rows into the shared item_work_org layout. Each row shows the name
 * on top and, below it, a line built from the assessment year and grade.
 */
package com.belnera.dalbedor.gsl.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.work.net.bean.NiceGslBean;

import java.util.ArrayList;

/**
 * 五好县级工商联列表：组织名称，下面是评定年份和评定级别。
 */
public class NiceGslAdapter extends BaseAdapter {

    ArrayList<NiceGslBean> data;
    LayoutInflater inflater;

    public NiceGslAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<NiceGslBean> data) {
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
            // Inflates only when no recycled row is offered; otherwise the ViewHolder comes back
            // from the tag.
            convertView = inflater.inflate(R.layout.item_work_org, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NiceGslBean bean = data.get(position);
        viewHolder.tv_name.setText(bean.orgName);
        // The year is always printed, followed by 年 and two spaces. A null pdjb becomes empty, so
        // nf 2019 with no grade shows 2019年 and two trailing spaces.
        viewHolder.tv_dec.setText(bean.nf + "年  " + (bean.pdjb == null ? "" : bean.pdjb));
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }
}
