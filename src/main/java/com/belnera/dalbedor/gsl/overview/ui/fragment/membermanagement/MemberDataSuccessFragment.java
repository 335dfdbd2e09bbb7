/*
 * Binds the member-entry summary layout and sets up its "more" link. The link has a 6x12dp
 * right-arrow icon and opens MembersRecordAcivity with a fixed type and title. No data is
 * requested here, and initData is empty.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.ui.activity.MembersRecordAcivity;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

public class MemberDataSuccessFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * Passed unchanged as the launcher's type argument; nothing here changes it from 0.
     */
    private int type=0;
    private String title="会员录入情况";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so only the layout XML's own attributes apply to the root.
        View view=inflater.inflate(R.layout.fragment_member_data_success,null);
        viewHolder=new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // Bounds must be set because setCompoundDrawables uses them as-is for the arrow's size.
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null,null,drawable,null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembersRecordAcivity.launcherActivity(mContext,type,title);
            }
        });
    }
    @Override
    public void initData() {

    }

    /**
     * Looks up the card's views once right after inflation so later code can reach them without
     * repeated findViewById calls.
     */
    static class ViewHolder {
        CustomTextView tv_recorded_success;
        CustomTextView tv_recorded_should;
        TextView tv_percentage;
        TextView tv_more;
        LinearLayout ll_data;
        ProgressBar pb;
        View view;
        ViewHolder(View view) {
            this.view = view;
            this.tv_recorded_success =  (CustomTextView) view.findViewById(R.id.tv_recorded_success);
            this.pb = (ProgressBar) view.findViewById(R.id.pb);
            this.tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
            this.tv_recorded_should =  (CustomTextView) view.findViewById(R.id.tv_recorded_should);
            this.tv_more = (TextView) view.findViewById(R.id.tv_more);
            this.ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
        }
    }
}
