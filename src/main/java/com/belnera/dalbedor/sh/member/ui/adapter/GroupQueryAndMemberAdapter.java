/*
 * BaseQuickAdapter for a list that mixes members and groups, with a separate view for each
 * trailing button. Member rows (type 2) show iv_more and hide iv_right; group rows do the reverse
 * and also hide the view with id view. Only iv_right is registered for child clicks, so here only
 * group rows have a tappable registered button.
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

public class GroupQueryAndMemberAdapter extends BaseQuickAdapter<GroupAndMemberListBean.MemberBean, BaseViewHolder> {

    private boolean misShow = true;

    public GroupQueryAndMemberAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAndMemberListBean.MemberBean item) {
        if (item.getType() == 2) {
            helper.setText(R.id.tv_group_name, item.getName());
            helper.getView(R.id.tv_group_number).setVisibility(View.GONE);
            // iv_more and iv_right are swapped in both branches, so a recycled row never shows
            // both.
            helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_right).setVisibility(View.GONE);
            int memberType = item.getMemberType();
            if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_person);
            } else if (memberType == ShConstantInfo.MEMBER_TYPE_ORGANIZATION) {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_tuanti);
            } else {
                ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_qiye);
            }
        } else {

            helper.getView(R.id.iv_more).setVisibility(View.GONE);
            helper.getView(R.id.iv_right).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_group_name, item.getGroupName());
            helper.setText(R.id.tv_group_number, "共" + item.getMemberCount() + "位正式会员");
            helper.getView(R.id.tv_group_number).setVisibility(View.VISIBLE);
            // With false, setVisible makes the view invisible but keeps its space, unlike the GONE
            // used for the other views.
            helper.setVisible(R.id.view, false);
            ((ImageView) helper.getView(R.id.iv_right)).setImageResource(R.mipmap.icon_group_query_right_arrow);
            ((ImageView) helper.getView(R.id.iv_head)).setImageResource(R.mipmap.icon_group_query);
        }
        // iv_right is GONE on member rows, so child click events for it come only from group rows.
        helper.addOnClickListener(R.id.iv_right);
    }


}
