/*
 * ListView adapter for a list of members only; each row shows a name and a type-specific icon, and
 * the description line is hidden. getView recycles rows through a tagged ViewHolder and rebinds
 * two listeners on each bind. The right icon opens ShCallUtils.more for the item, and a tap on the
 * row body opens MemberInfoActivity with the member's id, type and name. setData replaces the
 * backing list and redraws.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.sh.member.utils.ShCallUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class TypeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;


    public TypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Kept by reference; it is null until setData, and getCount treats that as an empty list.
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

        // A new row is inflated only when the ListView offers no view to recycle; the holder
        // travels in the view's tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.sh_recycle_item_type_querty, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final MemberBean item = data.get(position);
        int memberType = item.memberType;
        // The person and organization constants pick their own icons; every other memberType shows
        // the enterprise icon.
        if (memberType ==ShConstantInfo.MEMBER_TYPE_PERSIOSN){
            viewHolder.iv_head.setImageResource(R.mipmap.icon_person);
        }else if (memberType==ShConstantInfo.MEMBER_TYPE_ORGANIZATION){
            viewHolder.iv_head.setImageResource(R.mipmap.icon_tuanti);
        }else {
            viewHolder.iv_head.setImageResource(R.mipmap.icon_qiye);
        }
        viewHolder.tv_name.setText(item.name);
        // tv_des is hidden on every bind, so the layout's description line never shows in this
        // list.
        viewHolder.tv_des.setVisibility(View.GONE);
        final ViewHolder finalViewHolder = viewHolder;
        // Both listeners are replaced on each bind, so a recycled row always acts on the item now
        // at this position, not the one it held before.
        viewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShCallUtils.more(item, finalViewHolder.iv_right, context);
            }
        });
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberInfoActivity.laucherActivity(context,item.memberId,item.memberType,item.name);
            }
        });


        return convertView;
    }

    /**
     * Field types follow this item layout: ll is a RelativeLayout here, not the LinearLayout used
     * in GroupAdapter's holder.
     */
    static class ViewHolder {
        View view;
        ImageView iv_right;
        ImageView iv_head;
        CustomTextView tv_name;
        CustomTextView tv_des;
        RelativeLayout ll;


        ViewHolder(View view) {
            this.view = view;
            iv_right = view.findViewById(R.id.iv_right);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_des = view.findViewById(R.id.tv_des);
            ll = view.findViewById(R.id.ll);
        }

    }
}
