/*
 * ListView adapter that mixes member rows and group rows in one list of MemberBean. setData swaps
 * in the list and redraws. getView recycles row views through a ViewHolder kept in the view's tag,
 * and for each item it picks a row style by item.type. Type 2 is drawn as a member with a
 * type-specific icon and a more button handed to ShCallUtils.more; any other type is drawn as a
 * group with its member count. A tap on the row opens GroupQueryAndMemberActivity for type 1 and
 * MemberInfoActivity otherwise.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.ui.activity.GroupQueryAndMemberActivity;
import com.belnera.dalbedor.sh.member.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.sh.member.utils.ShCallUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;


    public GroupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Held by reference, not copied; it is null until setData, and getCount reports 0 then, so no
     * rows are requested.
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
        // Position doubles as the id, so ids do not stay stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The first use inflates the row and tags it with its holder; recycled rows reuse the tag.
        // Each view set in one branch below is also set in the other, so nothing carries over from
        // a previous item.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.sh_recycle_item_group_querty, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MemberBean item = data.get(position);
        if (item.type==2){
            viewHolder.tv_group_name.setText(item.name);
            viewHolder.tv_group_number.setVisibility(View.GONE);
            viewHolder.iv_right.setImageResource(R.mipmap.icon_more);
            int memberType = item.memberType;
            // Icon by memberType: the person and organization constants get their own icons, and
            // any other value gets the enterprise icon.
            if (memberType ==ShConstantInfo.MEMBER_TYPE_PERSIOSN){
                viewHolder.iv_head.setImageResource(R.mipmap.icon_person);
            }else if (memberType==ShConstantInfo.MEMBER_TYPE_ORGANIZATION){
                viewHolder.iv_head.setImageResource(R.mipmap.icon_tuanti);
            }else {
                viewHolder.iv_head.setImageResource(R.mipmap.icon_qiye);
            }
            // Copied into a final local because the anonymous listener can only capture
            // effectively final variables, and viewHolder is assigned twice above.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShCallUtils.more(item, finalViewHolder.iv_right, context);
                }
            });
        }else {
            viewHolder.tv_group_name.setText(item.name);
            // e.g. memberCount 12 shows "共12位正式会员".
            viewHolder.tv_group_number.setText("共"+item.memberCount+"位正式会员");
            viewHolder.tv_group_number.setVisibility(View.VISIBLE);
            viewHolder.iv_right.setImageResource(R.mipmap.icon_group_query_right_arrow);
            viewHolder.iv_head.setImageResource(R.mipmap.icon_group_query);
            // This empty listener replaces any more-menu listener the recycled view kept from a
            // member row, so the arrow on a group row does nothing on tap.
            viewHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 opens the group page, passing name and memberId; type 2 and every
                // other value go to the member detail screen with id, type and name.
                if (item.type==1){
                    GroupQueryAndMemberActivity.activityLauncher(context,item.name,item.memberId);

                }else {
                    MemberInfoActivity.laucherActivity(context,item.memberId,item.memberType,item.name);

                }
            }
        });

        return convertView;
    }


    static class ViewHolder {
        View view;
        ImageView iv_right;
        ImageView iv_head;
        CustomTextView tv_group_name;
        CustomTextView tv_group_number;
        LinearLayout ll;


        ViewHolder(View view) {
            this.view = view;
            iv_right = view.findViewById(R.id.iv_right);
            iv_head = view.findViewById(R.id.iv_head);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_group_number = view.findViewById(R.id.tv_group_number);
            ll = view.findViewById(R.id.ll);
        }

    }
}
