/*
 * Adapter for FirmBean rows that marks the row whose orgId equals selectId. setSelectId moves the
 * mark and rebinds every visible row, so only the id is tracked and no per-row state is stored.
 */
package com.belnera.dalbedor.gsl.wode.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.dalbedor.R;
import com.dalbedor.baseinfo.database.entity.FirmBean;

import java.util.List;

/**
 * 切换组织列表：每行显示组织名称，选中的组织（起初是当前组织）打勾并高亮。
 */
public class OrgsAdapter extends BaseAdapter {

    private List<FirmBean> data;
    private LayoutInflater inflater;
    /**
     * Starts as the firm id passed to the constructor and changes only through setSelectId.
     */
    private String selectId;

    public OrgsAdapter(Context context, String firmId) {
        this.inflater = LayoutInflater.from(context);
        this.selectId = firmId;
    }

    public void setSelectId(String orgId) {
        this.selectId = orgId;
        notifyDataSetChanged();
    }

    public void setData(List<FirmBean> data) {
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
            // Recycled rows come with their ViewHolder in the tag; new rows are inflated and
            // tagged once.
            convertView = inflater.inflate(R.layout.item_changeorg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FirmBean bean = data.get(position);
        viewHolder.tv_name.setText(bean.orgName);
        // A null orgId is never selected. If two rows share the selected id, both are marked.
        boolean selected = bean.orgId != null && bean.orgId.equals(selectId);
        // Sets the selected state on the name view, apart from showing the check mark.
        viewHolder.tv_name.setSelected(selected);
        // INVISIBLE keeps the check mark's space, so names line up whether or not a row is
        // selected.
        viewHolder.iv_select.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_name;
        public ImageView iv_select;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.iv_select = (ImageView) rootView.findViewById(R.id.iv_select);
        }
    }
}
