/*
 * ListView adapter for member search results. Each row shows the member's name, an icon chosen by
 * memberType and a mark button that hands the bean and its view to SearchActivity.more. Rows are
 * recycled through a ViewHolder kept in the view's tag, and setData replaces the list as a whole.
 * The click handler casts the context, so the adapter has to be created with a SearchActivity.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.ui.activity.SearchActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;


    public SearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Shared with the caller, not copied; while it is null getCount returns 0.
     */
    ArrayList<MemberBean> data;

    public void setData(ArrayList<com.belnera.dalbedor.sh.member.net.entity.MemberBean> data) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the ListView does not supply layout params for the
            // item root.
            convertView = inflater.inflate(R.layout.item_seach, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MemberBean bean = data.get(position);
        viewHolder.tv_orgname.setText(bean.name);
        // Final copies let the listener reach this row's bean and mark view; the listener is set
        // again on every bind, so a recycled row never acts on an old bean.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) context).more(bean, finalViewHolder.iv_mark);
            }
        });
        // Only person and enterprise are tested here; any other memberType falls through to the
        // icon_tuanti image.
        if (bean.memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_person);
        } else if (bean.memberType == ShConstantInfo.MEMBER_TYPE_ENTERPRISE) {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_qiye);

        } else {
            viewHolder.ib_pic.setImageResource(R.mipmap.icon_tuanti);
        }
        return convertView;
    }

    public static class ViewHolder {

        public View rootView;
        public CustomTextView tv_orgname;
        public ImageView iv_mark;
        public ImageView ib_pic;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_mark = (ImageView) rootView.findViewById(R.id.iv_mark);
            this.ib_pic = (ImageView) rootView.findViewById(R.id.ib_pic);
            this.tv_orgname = (CustomTextView) rootView.findViewById(R.id.tv_orgname);
        }

    }

}
