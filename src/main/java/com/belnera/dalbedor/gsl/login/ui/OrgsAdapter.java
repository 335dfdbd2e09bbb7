/*
 * Feeds a list widget with the organizations offered at login. setData copies the given list into
 * the adapter's own list and triggers a refresh. getView inflates a row or reuses one, keeping its
 * two child views in a ViewHolder stored as the view's tag. It then sets the name and either
 * passes the logo string to WodeImageLoader or shows a bundled default image.
 */
package com.belnera.dalbedor.gsl.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录时的单位选择列表：每行显示单位logo与名称，顺序与传入列表一致
 */
public class OrgsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this copy and never reassigns it, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private ArrayList<FirmBean> data = new ArrayList<>();

    public OrgsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FirmBean> data) {
        this.data.clear();
        // A null argument leaves the list empty instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FirmBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_login_org, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirmBean bean = data.get(position);
        holder.tv_name.setText(bean.orgName);
        if (!TextUtils.isEmpty(bean.logo)) {
            WodeImageLoader.load(context, holder.iv_logo, bean.logo);
        } else {
            holder.iv_logo.setImageResource(R.drawable.start_org_logo);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_logo;
        CustomTextView tv_name;

        ViewHolder(View view) {
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            tv_name = (CustomTextView) view.findViewById(R.id.tv_name);
        }
    }
}
