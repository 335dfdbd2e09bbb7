/*
 * Feeds a ListView with membership applications, one row per ApplyBean, built from the item_apply
 * layout. setData stores the caller's list by reference and redraws. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, picks the icon and description from memberType, fills
 * in name and applyTime, and then uses the type fixed at construction to show either a status
 * badge (type 1) or an unread marker (any other value).
 */
package com.belnera.dalbedor.gsl.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyBean;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ApplyAdapter extends BaseAdapter {
    Context context;
    ArrayList<ApplyBean> data;
    LayoutInflater inflater;
    /**
     * Read only in getView: 1 shows the status badge and hides the unread dot, and every other
     * value hides the badge and shows the dot for unread items.
     */
    int type;//1 已确认消息 ：0 确认消息
    SimpleDateFormat simpleDateFormat1;
    SimpleDateFormat simpleDateFormat2;

    public ApplyAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
        simpleDateFormat1=new SimpleDateFormat("yyyy-M-d");
        simpleDateFormat2=new SimpleDateFormat("H:mm");
    }

    /**
     * The list is kept by reference, so a caller that later mutates it must call setData again (or
     * notify) before rows update; null makes getCount return 0.
     */
    public void setData(ArrayList<ApplyBean> data) {

        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws nothing before the first setData.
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
        // A new row is inflated only when no recycled view is offered; the holder stored as the
        // tag avoids repeating findViewById on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyBean applyBean=data.get(position);

        // The description is orgName + member label + "入会申请"; for example orgName "A" with an
        // enterprise member gives "A企业会员入会申请".
        StringBuilder sb=new StringBuilder();
        sb.append(applyBean.orgName);
        if(applyBean.memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_person);
            sb.append("个人会员");
        }else if(applyBean.memberType==GslConstantInfo.MEMBER_TYPE_ENTERPRISE){
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_qiye);
            sb.append("企业会员");
        }else{
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_tuanti);
            sb.append("团体会员");
        }
        sb.append("入会申请");
        viewHolder.tv_dec.setText(sb.toString());

        viewHolder.tv_name.setText(applyBean.name);

        viewHolder.tv_date.setText(DateUtil.stampToDate_msg(applyBean.applyTime));

        // Each branch sets the visibility of both views, because a recycled row keeps whatever the
        // previous item left.
        if(type==1){
            viewHolder.iv_unread.setVisibility(View.GONE);
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            if(applyBean.status==1){
                viewHolder.tv_status.setText("已同意");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_ok_bg);
            }else if(applyBean.status==2){
                viewHolder.tv_status.setText("已拒绝");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_refuse_bg);
            }else{
                viewHolder.tv_status.setText("潜在会员");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_cwqz_bg);
            }
        }else{
            viewHolder.tv_status.setVisibility(View.GONE);
            // Set in both directions, since a reused row may still show the dot from an unread
            // item.
            if(!applyBean.read){
                viewHolder.iv_unread.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_unread.setVisibility(View.GONE);
            }
        }



        return convertView;
    }

    /**
     * Caches the six child views once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_status;
        public CustomTextView tv_date;
        public ImageView iv_pic;
        public ImageView iv_unread;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_status = (CustomTextView) rootView.findViewById(R.id.tv_status);
            this.tv_date = (CustomTextView) rootView.findViewById(R.id.tv_date);
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.iv_unread = (ImageView) rootView.findViewById(R.id.iv_unread);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
        }
    }
}
