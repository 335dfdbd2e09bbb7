/*
 * Shows a flat list of SubOrgBean organisations as an indented tree with a check icon on each row.
 * The adapter relies on being created with a SubOrgsActivity context. From that activity it reads
 * hashMap to choose the expand or collapse arrow and curhashMap to compute indent depth, and it
 * toggles firm ids in the activity's select_data when a row is clicked. The adapter keeps its own
 * copy of the selected ids, refreshed through setSelectData, and that copy decides each row's
 * check icon.
 */
package com.belnera.meet.ui.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.component.apputils.DensityUtil;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.SubOrgBean;
import com.belnera.meet.ui.control.activity.SubOrgsActivity;
import com.belnera.meet.ui.util.TreeOrgUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MeetSubOrgsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is a separate set from the activity's. It is never null, and setSelectData replaces its
     * contents.
     */
    private HashSet<String> select_data= new HashSet<>();
    private ArrayList<SubOrgBean> array;

    public MeetSubOrgsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The cast requires the caller to pass an ArrayList. Any other List type throws
     * ClassCastException here.
     */
    public void setData(List<SubOrgBean> array) {
        this.array = (ArrayList<SubOrgBean>) array;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. Otherwise the ids are copied in, so later changes to the passed
     * set show up only after another call.
     */
    public void setSelectData(HashSet<String> select_data){
        if(select_data!=null){
            this.select_data.clear();
            this.select_data.addAll(select_data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.meet_item_suborg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SubOrgBean bean = array.get(position);

        viewHolder.tv_title.setText(bean.name);
        if(select_data.contains(bean.firmId)){
            viewHolder.iv_check.setImageResource(R.mipmap.icon_select_all_meet);
        }else{
            viewHolder.iv_check.setImageResource(R.mipmap.all_select);
        }
        // The arrow appears only for firms with sub-firms. It points up when the activity's
        // hashMap contains the firm id and down otherwise.
        if (bean.haveSubFirm == 1) {
            viewHolder.iv_arr.setVisibility(View.VISIBLE);
            if (((SubOrgsActivity)mContext).hashMap.containsKey(bean.firmId)) {
                viewHolder.iv_arr.setImageResource(R.mipmap.meet_icon_group_up);
            } else {
                viewHolder.iv_arr.setImageResource(R.mipmap.meet_icon_group_down);
            }
        } else {
            viewHolder.iv_arr.setVisibility(View.GONE);
        }

        // The indent is 11dp converted to pixels, multiplied by the level. For example, level 2
        // gives twice dp2px(11), and level 0 gives no indent.
        int level = TreeOrgUtils.getLevel(bean, ((SubOrgsActivity)mContext).curhashMap);
        viewHolder.ll.setPadding(DensityUtil.dp2px(11.0f)* level, 0, 0, 0);

        // The listener is replaced on every bind because a recycled row may now show a different
        // bean. Each listener captures the bean for this position.
        viewHolder.ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((SubOrgsActivity)mContext).select_data.contains(bean.firmId)){
                    ((SubOrgsActivity)mContext).select_data.remove(bean.firmId);
                }else{
                    ((SubOrgsActivity)mContext).select_data.add(bean.firmId);
                }
                // After the activity's set is toggled, it is copied back and the list is
                // refreshed, so the row's check icon changes.
                setSelectData(((SubOrgsActivity)mContext).select_data);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views, found once when the row is inflated.
     */
    public static class ViewHolder {
        public LinearLayout ll;
        public TextView tv_title;
        public LinearLayout ll_check;
        public ImageView iv_arr;
        public ImageView iv_check;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_arr = (ImageView) rootView.findViewById(R.id.iv_arr);
            this.iv_check = (ImageView) rootView.findViewById(R.id.iv_check);
            this.ll_check = (LinearLayout) rootView.findViewById(R.id.ll_check);
            this.ll = (LinearLayout) rootView.findViewById(R.id.ll);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }

}
