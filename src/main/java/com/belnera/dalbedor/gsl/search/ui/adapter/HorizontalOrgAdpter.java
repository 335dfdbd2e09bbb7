/*
 * Binds OrgInfoVoListBean items into a horizontal strip showing each organization name. The entry
 * whose orgId equals the id given to setOrgId gets a highlight color and a visible underline; all
 * others get a grey color with the underline hidden.
 */
package com.belnera.dalbedor.gsl.search.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.component.widget.textview.base.CustomTextView;

//横向布局的组织列表
public class HorizontalOrgAdpter extends BaseQuickAdapter<OrgInfoVoListBean, BaseViewHolder> {
    public HorizontalOrgAdpter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, OrgInfoVoListBean item) {

        helper.setText(R.id.tv_org,item.orgName);
        CustomTextView customTextView=helper.getView(R.id.tv_org);
        LinearLayout ll_line=helper.getView(R.id.ll_line);
        // item.orgId must be non-null. Before setOrgId runs, orgId is null and no entry is
        // selected.
        if (item.orgId.equals(orgId)){
            customTextView.setTextColor(Color.parseColor("#2f72bf"));
            ll_line.setVisibility(View.VISIBLE);}
        else {
            customTextView.setTextColor(Color.parseColor("#666666"));
            ll_line.setVisibility(View.GONE);

        }
    }


    String orgId;
    /**
     * Re-binds all rows so the color and underline follow the new selection.
     */
    public void  setOrgId(String _orgId){
        this.orgId =_orgId;
        notifyDataSetChanged();
    }
}
