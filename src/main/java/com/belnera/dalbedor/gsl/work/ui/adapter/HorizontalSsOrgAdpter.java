package com.belnera.dalbedor.gsl.work.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.work.net.bean.SsOrgInfoBean;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * Highlights the one item whose orgId equals the adapter's orgId with a blue color and a visible underline.
 * All other items are grey with no underline.
 */
public class HorizontalSsOrgAdpter extends BaseQuickAdapter<SsOrgInfoBean, BaseViewHolder> {

    String orgId;

    public HorizontalSsOrgAdpter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, SsOrgInfoBean item) {
        helper.setText(R.id.tv_org, item.orgName);
        CustomTextView customTextView = (CustomTextView) helper.getView(R.id.tv_org);
        LinearLayout ll_line = (LinearLayout) helper.getView(R.id.ll_line);
        // item.orgId must be non-null. While orgId is null, no item matches and none is
        // highlighted.
        if (item.orgId.equals(orgId)) {
            customTextView.setTextColor(Color.parseColor("#2f72bf"));
            ll_line.setVisibility(View.VISIBLE);
        } else {
            customTextView.setTextColor(Color.parseColor("#666666"));
            ll_line.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row so the previous highlight is cleared.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
        notifyDataSetChanged();
    }
}
