/*
 * ListView adapter that shows search results. Each row shows a MemberBean's name and an icon
 * chosen by member type. The row's mark button passes the bean and its view to
 * SearchActivity.more, so the Context given to the constructor must be a SearchActivity.
 */
package com.belnera.dalbedor.gsl.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.dalbedor.gsl.search.ui.activity.SearchActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<MemberBean> data;

    public SearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws. Passing null makes the list show no rows.
     */
    public void setData(ArrayList<MemberBean> data) {

        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view is inflated and tagged with its holder only when there is no recycled
        // view. A recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_seach, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MemberBean bean = data.get(position);
        viewHolder.tv_orgname.setText(bean.name);
        // The listener is re-attached on every bind so a recycled row acts on its current bean,
        // not the one it first showed. The cast fails unless the context is a SearchActivity.
        viewHolder.iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) context).more(bean, viewHolder.iv_mark);
            }
        });
        // The personal type gets the person icon and the enterprise type gets the qiye icon. Any
        // other value falls through to the tuanti icon.
        if (bean.memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_person);
        } else if (bean.memberType == GslConstantInfo.MEMBER_TYPE_ENTERPRISE) {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_qiye);
        } else {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_tuanti);
        }


        return convertView;
    }

    /**
     * Caches the three child views so a recycled row skips repeated findViewById lookups.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_mark;
        public CustomTextView tv_orgname;
        public ImageView ib_pic;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_mark = rootView.findViewById(R.id.iv_mark);
            ib_pic=rootView.findViewById(R.id.ib_pic);
            this.tv_orgname = rootView.findViewById(R.id.tv_orgname);

        }

    }
}
