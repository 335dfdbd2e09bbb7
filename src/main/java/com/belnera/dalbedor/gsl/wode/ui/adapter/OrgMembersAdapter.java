/*
 * List adapter that shows one row per member bean with its name, a marker shown only for the
 * member whose ID equals creatorId, and an icon chosen by TYPE. creatorId starts from the
 * application's firm info, and setData or setCreatorId replace the list or the id and refresh the
 * rows. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.belnera.dalbedor.gsl.wode.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.net.entity.AccounDepttBean1;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

public class OrgMembersAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Null until setData; getCount treats null as zero rows.
     */
    private List<AccounDepttBean1> list = null;
    private Context mContext;
    /**
     * Stays empty when no firm info is configured, so then only a member with an empty ID gets the
     * marker.
     */
    private String creatorId = "";

    public OrgMembersAdapter(Context mContext) {
        this.mContext = mContext;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if(firmBean!=null) {
            this.creatorId = firmBean.creatorId;
        }
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<AccounDepttBean1> lists){
        this.list = lists;
        notifyDataSetChanged();
    }


    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than members.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView==null){
            // Inflated without a parent, so the row root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.item_orgmembers,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AccounDepttBean1 mContent = list.get(position);

        viewHolder.tv_username.setText(mContent.NAME);

        // Visibility is set in both branches because a recycled row keeps the state of the member
        // it showed before.
        if(mContent.ID.equals(creatorId)){
            viewHolder.tv_manager_type.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_manager_type.setVisibility(View.GONE);
        }
        // The work line is hidden on every row.
        viewHolder.tv_userwork.setVisibility(View.GONE);

        // TYPE 2 gets the default icon; any other value gets the work icon.
        viewHolder.iv_userphoto.setImageResource(mContent.TYPE==2?R.mipmap.icon_moren:R.mipmap.icon_work);


        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_manager_type;
        public RoundImageView iv_userphoto;
        public LinearLayout ll_right;
        public CustomTextView tv_username;
        public CustomTextView tv_userwork;
        public View line;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_manager_type = (CustomTextView) rootView.findViewById(R.id.tv_manager_type);
            this.ll_right = (LinearLayout)rootView.findViewById(R.id.ll_right);
            this.iv_userphoto = rootView.findViewById(R.id.iv_userphoto);
            this.tv_username = rootView.findViewById(R.id.tv_username);
            this.tv_userwork = rootView.findViewById(R.id.tv_userwork);
            this.line = rootView.findViewById(R.id.line);
        }
    }

}
