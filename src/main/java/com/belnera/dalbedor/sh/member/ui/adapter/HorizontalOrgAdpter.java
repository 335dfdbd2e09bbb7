/*
 * Draws a horizontal strip of organization tabs and marks the one whose memberId matches the id
 * given to setMemberId. That tab gets blue text and a visible underline; all others get grey text
 * and no underline.
 */
package com.belnera.dalbedor.sh.member.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.member.net.entity.OrgInfoVoListBean;
import com.belnera.component.widget.textview.base.CustomTextView;

public class HorizontalOrgAdpter extends BaseQuickAdapter<OrgInfoVoListBean, BaseViewHolder> {
    public HorizontalOrgAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgInfoVoListBean item) {
        helper.setText(R.id.tv_org, item.orgName);
        CustomTextView customTextView = helper.getView(R.id.tv_org);
        LinearLayout ll_line = helper.getView(R.id.ll_line);
        // Until setMemberId is called, MemberId is null and equals returns false, so every tab
        // draws as unselected.
        if (item.memberId.equals(MemberId)) {
            customTextView.setTextColor(Color.parseColor("#2f72bf"));
            ll_line.setVisibility(View.VISIBLE);
        } else {
            customTextView.setTextColor(Color.parseColor("#666666"));
            ll_line.setVisibility(View.GONE);
        }
    }

    String MemberId;

    /**
     * Redraws the whole list, because both the newly selected tab and the previously selected tab
     * change.
     */
    public void setMemberId(String id) {
        MemberId = id;
        notifyDataSetChanged();
    }
}
