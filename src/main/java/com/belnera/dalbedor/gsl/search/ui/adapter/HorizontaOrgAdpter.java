/*
 * Binds BranchMeetBean items into a strip that shows each branch name. The entry whose branchId
 * equals the id given to setPlaceId gets a highlight color, and every other entry gets a muted
 * color.
 */
package com.belnera.dalbedor.gsl.search.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.net.meet.bean.BranchMeetBean;

import java.util.List;

public class HorizontaOrgAdpter extends BaseQuickAdapter<BranchMeetBean, BaseViewHolder> {
    public HorizontaOrgAdpter(int layoutResId, @Nullable List<BranchMeetBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, BranchMeetBean item) {

        helper.setText(R.id.tv_meet_more,item.branchName);
        CustomTextView customTextView=helper.getView(R.id.tv_meet_more);
        // item.branchId must be non-null. Until setPlaceId is called, meetPlaceId is null, so no
        // entry is highlighted.
        if (item.branchId.equals(meetPlaceId))
            customTextView.setTextColor(Color.parseColor("#00c5dc"));
        else
            customTextView .setTextColor(Color.parseColor("#8f8e94"));

    }
    String meetPlaceId;
    /**
     * Stores the id and re-binds every row so the highlight moves immediately.
     */
    public void setPlaceId(String placeId){
       this.meetPlaceId =placeId;
        notifyDataSetChanged();
    }

}
