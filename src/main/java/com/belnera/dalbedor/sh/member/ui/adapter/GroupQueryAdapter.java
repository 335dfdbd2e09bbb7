/*
 * RecyclerView adapter built on BaseQuickAdapter that draws member-or-group rows from
 * GroupAndMemberListBean.MemberBean items. convert fills one row. Type 2 is a member with its
 * name, a type-specific icon and a more icon; any other type is a group with its group name and
 * member count. Taps on iv_right are passed to the owner's item-child click listener and are not
 * handled here.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.GroupAndMemberListBean;

import java.util.List;

public class GroupQueryAdapter extends BaseQuickAdapter<GroupAndMemberListBean.MemberBean, BaseViewHolder> {

    public GroupQueryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAndMemberListBean.MemberBean item) {
        // Member rows show getName and group rows show getGroupName; both branches set
        // tv_group_number visibility and both icons, so recycled rows carry nothing over.
        if (item.getType() == 2) {
            helper.setText(R.id.tv_group_name, item.getName());
            helper.getView(R.id.tv_group_number).setVisibility(View.GONE);
            ((ImageView) helper.getView(R.id.iv_right)).setImageResource(R.mipmap.icon_more);
            int memberType = item.getMemberType();
            if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_person);
            } else if (memberType == ShConstantInfo.MEMBER_TYPE_ORGANIZATION) {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_tuanti);
            } else {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_qiye);
            }
        } else {
            helper.setText(R.id.tv_group_name, item.getGroupName());
            helper.setText(R.id.tv_group_number, "共" + item.getMemberCount() + "位正式会员");
            helper.getView(R.id.tv_group_number).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.iv_right)).setImageResource(R.mipmap.icon_group_query_right_arrow);
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_group_query);
        }
        // Registered for both kinds of row, so the child click listener has to check the item's
        // type to tell a more-menu tap from an arrow tap.
        helper.addOnClickListener(R.id.iv_right);
    }


}
