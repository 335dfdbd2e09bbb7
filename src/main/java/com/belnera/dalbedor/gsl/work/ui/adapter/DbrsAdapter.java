/*
 * Binds MemberBean rows to item_dbrs views for a list, showing each member's name, an organization
 * name looked up from bean.orgId, and a mark icon whose click passes the row's bean and icon to
 * CallUtils.more. setData swaps in a new list and redraws, and getView recycles row views through
 * a ViewHolder kept in each view's tag.
 */
package com.belnera.dalbedor.gsl.work.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbedor.baseinfo.database.OrgInfoManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.work.net.bean.MemberBean;
import com.belnera.dalbedor.gsl.work.utils.CallUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class DbrsAdapter extends BaseAdapter {

    /**
     * Null until setData is called, and getCount then reports 0 so the list draws no rows. The
     * list is held by reference, not copied.
     */
    ArrayList<MemberBean> data;
    LayoutInflater inflater;
    Context context;

    public DbrsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<MemberBean> data) {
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
            convertView = inflater.inflate(R.layout.item_dbrs, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the
            // findViewById lookups run only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberBean bean = data.get(position);
        viewHolder.tv_name.setText(bean.name);
        // Looked up on every bind. If the name already contains the suffix string it is shown as
        // is, otherwise the suffix is appended. A null or empty name clears the text, so a
        // recycled row does not keep the previous member's organization.
        String name = OrgInfoManager.getInstance(context).getOrgName(bean.orgId);
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("工商联"))
                viewHolder.tv_orgname.setText(name);
            else
                viewHolder.tv_orgname.setText(name + "工商联");
        } else {
            viewHolder.tv_orgname.setText("");
        }

        // A new listener is set on each bind and replaces the old one, so a recycled icon acts on
        // the bean now shown and not on the row it was first bound to.
        viewHolder.iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtils.more(bean, viewHolder.iv_mark, context);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public CustomTextView tv_name;
        public CustomTextView tv_orgname;
        public ImageView iv_mark;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.iv_mark = (ImageView) rootView.findViewById(R.id.iv_mark);
            this.tv_orgname = (CustomTextView) rootView.findViewById(R.id.tv_orgname);

        }

    }

}
