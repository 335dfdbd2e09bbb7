/*
 * Lists PartyInfoBean entries with an icon picked by type, the name, a description combining the
 * group type and the member count, and one of two trailing markers chosen by status. Every view is
 * set on each bind so recycled rows carry nothing over.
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
import com.belnera.dalbedor.gsl.home.bean.PartyInfoBean;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class PartInfoAdapter extends BaseAdapter {
    ArrayList<PartyInfoBean> data;
    Context context;

    public PartInfoAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<PartyInfoBean> data1) {
        data = data1;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is bound before setData.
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
            convertView = View.inflate(context, R.layout.ngo_item_partyinfo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PartyInfoBean partyInfoBean = data.get(position);
        // Type 2 gets the group icon; every other type gets the default face icon.
        viewHolder.iv_heard.setImageResource(partyInfoBean.type == 2 ? R.mipmap.ngo_icon_default_coc_tuanti : R.mipmap.ngo_facegsl);
        viewHolder.tv_name.setText(partyInfoBean.name);

        // The description is the group type, or a fixed placeholder when it is empty, then "|",
        // then the member count. For example, a group type and 12 members gives the type, "|12"
        // and the fixed suffix.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(partyInfoBean.leadingGroupType)) {
            stringBuilder.append(partyInfoBean.leadingGroupType + "|");
        } else stringBuilder.append("未设置|");

        // A count of 0 shows a fixed no-members text instead of a zero count.
        if (partyInfoBean.partyMembersCount != 0) {
            stringBuilder.append(partyInfoBean.partyMembersCount + "位党员");
        } else {
            stringBuilder.append("暂无党员信息");
        }
        viewHolder.tv_des.setText(stringBuilder.toString());
        // Status 1 shows the arrow and hides iv_wsx; any other status does the reverse. Both views
        // are set each time because rows are recycled.
        if(partyInfoBean.status==1){
            viewHolder.iv_arrow.setVisibility(View.VISIBLE);
            viewHolder.iv_wsx.setVisibility(View.GONE);
        }else{
            viewHolder.iv_arrow.setVisibility(View.GONE);
            viewHolder.iv_wsx.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row views, found once when a row is inflated.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_heard;
        public ImageView iv_wsx;
        public ImageView iv_arrow;
        public CustomTextView tv_name;
        public CustomTextView tv_des;
        public LinearLayout rl_mian_layout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_heard = (ImageView) rootView.findViewById(R.id.iv_heard);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_des = (CustomTextView) rootView.findViewById(R.id.tv_des);
            this.iv_wsx = (ImageView) rootView.findViewById(R.id.iv_wsx);
            this.iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.rl_mian_layout = (LinearLayout) rootView.findViewById(R.id.rl_mian_layout);
        }

    }
}
