/*
 * Screen for new members by region, built on BaseCommonActivity. onCreate sets the layout, and
 * initView wraps the root view in a ViewHolder and sets up a title bar with a back button and the
 * title text. initData does nothing. launcherActivity starts the screen with no extras.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

public class MemberAddRegionalDistributionMoreActivity extends BaseCommonActivity {



    private ViewHolder mViewHolder;
    private List<String> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are bound in initView from mRootView.
        setContentView(R.layout.activity_member_add_regional_distribution_more);

    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        // The back button is added with an empty label before the title text is set.
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("各地区新增会员");
    }

    @Override
    protected void initData() {

    }

    public static void launcherActivity(Context context) {
        Intent i = new Intent(context, MemberAddRegionalDistributionMoreActivity.class);
        context.startActivity(i);
    }



    /**
     * Holds the title bar, the day, week and month counters with their icons, the period radio
     * buttons and the data container, each looked up once by id under the given view.
     */
    static class ViewHolder {
        View view;


        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        CustomTextView tv_day_add;
        ImageView iv_day;
        CustomTextView tv_week_add;
        ImageView iv_week;
        CustomTextView tv_month_add;
        ImageView iv_month;
        CustomTextView tv_time;
        RadioButton rb_day;
        RadioButton rb_week;
        RadioButton rb_month;
        RadioGroup rg;
        LinearLayout ll_data;


        ViewHolder(View view) {
            this.view = view;
            // Each findViewById result is cast to its field's type, so a layout whose view at that
            // id has another type throws ClassCastException here.
            ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            tv_day_add = (CustomTextView) view.findViewById(R.id.tv_day_add);
            iv_day = (ImageView) view.findViewById(R.id.iv_day);
            tv_week_add = (CustomTextView) view.findViewById(R.id.tv_week_add);
            iv_week = (ImageView) view.findViewById(R.id.iv_week);
            tv_month_add = (CustomTextView) view.findViewById(R.id.tv_month_add);
            iv_month = (ImageView) view.findViewById(R.id.iv_month);
            tv_time = (CustomTextView) view.findViewById(R.id.tv_time);
            rb_day = (RadioButton) view.findViewById(R.id.rb_day);
            rb_week = (RadioButton) view.findViewById(R.id.rb_week);
            rb_month = (RadioButton) view.findViewById(R.id.rb_month);
            rg = (RadioGroup) view.findViewById(R.id.rg);
            ll_data = (LinearLayout) view.findViewById(R.id.ll_data);


        }
    }
}
