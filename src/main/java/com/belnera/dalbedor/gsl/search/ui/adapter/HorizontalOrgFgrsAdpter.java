/*
 * Binds OrgInfoListBean items into a horizontal strip of organization names for ZcwInfoActivity.
 * The selected look (highlight color and visible underline) is keyed on the entry's memberId
 * rather than its orgId. ZcwInfoActivity calls setMemberId whenever the user picks an entry.
 */
package com.belnera.dalbedor.gsl.search.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoListBean;
import com.belnera.component.widget.textview.base.CustomTextView;

//横向布局的组织列表
public class HorizontalOrgFgrsAdpter extends BaseQuickAdapter<OrgInfoListBean, BaseViewHolder> {
    public HorizontalOrgFgrsAdpter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, OrgInfoListBean item) {

        helper.setText(R.id.tv_org,item.orgName);
        CustomTextView customTextView=helper.getView(R.id.tv_org);
        LinearLayout ll_line=helper.getView(R.id.ll_line);

        // The selection follows memberId, so if two entries carry the same memberId both appear
        // selected. item.memberId must be non-null.
        if (item.memberId.equals(MemberId)){
            customTextView.setTextColor(Color.parseColor("#2f72bf"));
            ll_line.setVisibility(View.VISIBLE);}
        else {
            customTextView.setTextColor(Color.parseColor("#666666"));
            ll_line.setVisibility(View.GONE);

        }
    }


    String MemberId;
    /**
     * Re-binds every row so the underline moves to the entry for the new member.
     */
    public void  setMemberId(String _memberId){
        this.MemberId =_memberId;
        notifyDataSetChanged();
    }
}
