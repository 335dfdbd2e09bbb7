/*
 * Binds BranchMeetBean items into a BaseQuickAdapter list, writing each branch name and colouring
 * it by whether its branchId matches the id last given to setPlaceId.
 */
package com.belnera.meet.ui.control.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.BranchMeetBean;

import java.util.List;

public class HorizontalMoreMeetPlaceAdpter extends BaseQuickAdapter<BranchMeetBean, BaseViewHolder> {

    String meetPlaceId;

    public HorizontalMoreMeetPlaceAdpter(int layoutResId, @Nullable List<BranchMeetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchMeetBean item) {
        helper.setText(R.id.tv_meet_more, item.branchName);
        CustomTextView customTextView = helper.getView(R.id.tv_meet_more);
        // A matching row gets the first colour and every other row the second. While meetPlaceId
        // is null, equals returns false, so every row gets the second colour.
        if (item.branchId.equals(meetPlaceId)) {
            customTextView.setTextColor(Color.parseColor("#00c5dc"));
        } else {
            customTextView.setTextColor(Color.parseColor("#8f8e94"));
        }
    }

    /**
     * Redraws all rows so that both the previous match and the new one change colour.
     */
    public void setPlaceId(String id) {
        this.meetPlaceId = id;
        notifyDataSetChanged();
    }
}
