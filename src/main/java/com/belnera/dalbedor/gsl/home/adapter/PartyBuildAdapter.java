/*
 * Lists PartyBuildBean entries with a fixed icon, the name and a description joining detail and
 * innerMemberName. A placeholder stands in for either part when it is empty, and setData swaps the
 * list and redraws.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.PartyBuildBean;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class PartyBuildAdapter extends BaseAdapter {
    ArrayList<PartyBuildBean> data;
    Context context;

    public PartyBuildAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<PartyBuildBean> data1) {
        data = data1;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so nothing is bound before setData.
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
            convertView = View.inflate(context, R.layout.ngo_item_partybuild, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PartyBuildBean partyBuildBean= data.get(position);
        // The same icon is set on every bind, so recycled rows always show it.
        viewHolder.iv_heard.setImageResource(R.mipmap.ngo_facegsl);
        viewHolder.tv_name.setText(partyBuildBean.name);

        // The description takes the form detail, "|", member name, with a fixed placeholder for an
        // empty part; for example, detail "A" with no member name gives "A|" followed by the
        // placeholder.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(partyBuildBean.detail)) {
            stringBuilder.append(partyBuildBean.detail + "|");
        }else{
            stringBuilder.append("未设置|");
        }
        if (!TextUtils.isEmpty(partyBuildBean.innerMemberName)) {
            stringBuilder.append(partyBuildBean.innerMemberName);
        } else{
            stringBuilder.append("未设置");
        }
        // trim strips whitespace at the outer ends of the combined text, such as leading spaces in
        // detail, but not around the separator.
        viewHolder.tv_des.setText(stringBuilder.toString().trim());

        return convertView;
    }

    /**
     * Holds the row views, found once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_heard;
        public ImageView iv_arrow;
        public CustomTextView tv_name;
        public CustomTextView tv_des;
        public LinearLayout rl_mian_layout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_heard = (ImageView) rootView.findViewById(R.id.iv_heard);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_des = (CustomTextView) rootView.findViewById(R.id.tv_des);
            this.iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.rl_mian_layout = (LinearLayout) rootView.findViewById(R.id.rl_mian_layout);
        }

    }
}
