package com.belnera.dalbedor.sh.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyBean;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ApplyAdapter extends BaseAdapter {
    Context context;
    ArrayList<ApplyBean> data;
    LayoutInflater inflater;
    int type;//0未确认的 1已确认的
    SimpleDateFormat simpleDateFormat1, simpleDateFormat2;

    public void setData(ArrayList<ApplyBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ApplyAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-M-d");
        simpleDateFormat2 = new SimpleDateFormat("H:mm");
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
            convertView = inflater.inflate(R.layout.item_apply, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ApplyBean applyBean = data.get(position);
        StringBuilder sb = new StringBuilder();
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            sb.append(firmBean.orgName);
        }
        if (applyBean.memberType == 1) {
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_person);
            sb.append("个人会员");
        } else if (applyBean.memberType == 3) {
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_qiye);
            sb.append("企业会员");
        } else {
            viewHolder.iv_pic.setImageResource(R.mipmap.icon_tuanti);
            sb.append("团体会员");
        }
        sb.append("入会申请");
        viewHolder.tv_dec.setText(sb.toString());
        viewHolder.tv_name.setText(applyBean.name);
        viewHolder.tv_date.setText(DateUtil.stampToDate_msg(applyBean.applyTime));
        if (type == 1) {
            viewHolder.iv_unread.setVisibility(View.GONE);
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            if (applyBean.status == 1) {
                viewHolder.tv_status.setText("已同意");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_ok_bg);
            } else if (applyBean.status == 2) {
                viewHolder.tv_status.setText("已拒绝");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_refuse_bg);
            } else {
                viewHolder.tv_status.setText("潜在会员");
                viewHolder.tv_status.setBackgroundResource(R.drawable.apply_cwqz_bg);
            }
        } else {
            viewHolder.tv_status.setVisibility(View.GONE);
            if (!applyBean.read) {
                viewHolder.iv_unread.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_unread.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_pic;
        public ImageView iv_unread;
        public CustomTextView tv_name;
        public CustomTextView tv_date;
        public CustomTextView tv_dec;
        public CustomTextView tv_status;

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
