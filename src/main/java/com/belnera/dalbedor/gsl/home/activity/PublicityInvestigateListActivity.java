/*
 * Hosts two list fragments, message broadcast on page 0 and info report on page 1, in a
 * FragmentViewPager whose page is chosen by tapping two header tabs. initView reads the "select"
 * extra and resolves the user's organisation id from the application config. It then wires an
 * organisation picker that passes a level and id to both fragments, builds the pager and applies
 * the initial tab. Every tab change updates three things together: which underline is visible,
 * which label gets the #303030 colour, and the pager page.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PublicityInvestigateListBean;
import com.belnera.dalbedor.gsl.home.fragment.InfoReportFragment;
import com.belnera.dalbedor.gsl.home.fragment.MessageBroadcastFragment;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:信息宣传列表，两个标签页
 */

public class PublicityInvestigateListActivity extends BaseCommonActivity implements View
        .OnClickListener {

    /**
     * Both fragments are created once in initView and then used in two places: the pager adapter,
     * through the fragments array, and the organisation picker callback.
     */
    MessageBroadcastFragment mesBroFragment;
    InfoReportFragment infoReportFragment;

    /**
     * The order fixes the page indices: index 0 must stay the broadcast fragment and index 1 the
     * report fragment, because every setCurrentItem(0) and setCurrentItem(1) call assumes it.
     */
    private Fragment[] fragments;

    ViewHolder viewHolder;
    private List<PublicityInvestigateListBean.XcdyListBean> dataList = new ArrayList<>();

    private String titleString = "信息宣传";
    private TextView tv_title_bar_title;
    /**
     * Stays -1 when the application config has no FirmBean; otherwise it holds orgId parsed as an
     * int.
     */
    private int iacId = -1;

    public static void activityLauncher(Context launcher) {
        activityLauncher(launcher, 0);
    }

    /**
     * Tab to show first: 1 opens the info report page, and any other value leaves the pager on
     * page 0.
     */
    int select = 0;

    public static void activityLauncher(Context launcher, int select) {
        launcher.startActivity(new Intent(launcher, PublicityInvestigateListActivity.class)
                .putExtra("select", select));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_publicity_investigate_list);
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, which is the broadcast tab.
        select = getIntent().getIntExtra("select", 0);

        TitleBarViewHolder mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(this);
        tv_title_bar_title = mTitleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);

        FirmBean firmInfo = BaseInfoApplication.getInstance().getApplicationConfigInfo()
                .getFirmBean();
        if (firmInfo != null) {
            // Integer.valueOf throws NumberFormatException unless orgId is a decimal integer; for
            // example, "42" gives iacId 42, while "4a" throws.
            iacId = Integer.valueOf(firmInfo.orgId);
        }

        // The callback reads mesBroFragment and infoReportFragment when it is invoked, not when it
        // is registered. They are assigned a few lines below, so moving those assignments changes
        // what the callback finds.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean data) {
                // level 0 uses the own organisation id
                if (data.level == 0) {
                    mesBroFragment.setType(data.level, iacId);
                    infoReportFragment.setType(data.level, iacId);
                } else {
                    // Any other level passes the picked item's associationId instead. For example,
                    // level 2 with associationId 7 sends setType(2, 7) to both fragments, so both
                    // tabs are filtered the same way.
                    mesBroFragment.setType(data.level, data.associationId);
                    infoReportFragment.setType(data.level, data.associationId);
                }
            }
        });

        mesBroFragment = new MessageBroadcastFragment();
        infoReportFragment = new InfoReportFragment();

        fragments = new Fragment[]{
                mesBroFragment, infoReportFragment
        };

        viewHolder = new ViewHolder(mRootView);
        // setCanScroll is passed false; this screen changes pages only through the setCurrentItem
        // calls in initView and onClick.
        viewHolder.viewPager.setCanScroll(false);
        // A limit of 2 covers both pages, so neither fragment's view is torn down while the other
        // page is shown.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instances, so the adapter never creates a fragment of its
                // own; FragmentPagerAdapter asks for one only when that page is not already held
                // by the fragment manager.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        viewHolder.ll_info_report.setOnClickListener(this);
        viewHolder.ll_message_broadcast.setOnClickListener(this);

        // Applies the same three updates as a tap on ll_info_report. With select 0, nothing is
        // changed here, and the pager stays on page 0 with the layout's initial tab styling.
        if (select == 1) {
            viewHolder.ll_message_broadcast_line.setVisibility(View.GONE);
            viewHolder.ll_info_report_line.setVisibility(View.VISIBLE);

            viewHolder.tv_message_broadcast.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_info_report.setTextColor(Color.parseColor("#303030"));

            viewHolder.viewPager.setCurrentItem(1);
        }

    }

    /**
     * Depends on viewHolder, which exists only after initView has run; the same holds for
     * setInfoReportTitle.
     */
    public void setMessageBroadcastTitle(String title) {
        viewHolder.tv_message_broadcast.setText(title);
    }

    public void setInfoReportTitle(String title) {
        viewHolder.tv_info_report.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_info_report://信息报告
                // Selecting a tab shows its underline and hides the other one, colours its label
                // #303030 and the other #8f8e94, then moves the pager to that tab's page.
                viewHolder.ll_message_broadcast_line.setVisibility(View.GONE);
                viewHolder.ll_info_report_line.setVisibility(View.VISIBLE);

                viewHolder.tv_message_broadcast.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_info_report.setTextColor(Color.parseColor("#303030"));

                viewHolder.viewPager.setCurrentItem(1);
                break;
            case R.id.ll_message_broadcast:
                viewHolder.ll_message_broadcast_line.setVisibility(View.VISIBLE);
                viewHolder.ll_info_report_line.setVisibility(View.GONE);

                viewHolder.tv_message_broadcast.setTextColor(Color.parseColor("#303030"));
                viewHolder.tv_info_report.setTextColor(Color.parseColor("#8f8e94"));

                viewHolder.viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public CustomTextView tv_message_broadcast;
        public LinearLayout ll_message_broadcast_line;
        public LinearLayout ll_message_broadcast;
        public CustomTextView tv_info_report;
        public LinearLayout ll_info_report_line;
        public LinearLayout ll_info_report;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id
                    .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);

            this.tv_message_broadcast = rootView.findViewById(R.id.tv_message_broadcast);
            this.ll_message_broadcast_line = rootView.findViewById(R.id
                    .ll_message_broadcast_line);
            this.ll_message_broadcast = rootView.findViewById(R.id.ll_message_broadcast);
            this.tv_info_report = rootView.findViewById(R.id.tv_info_report);
            this.ll_info_report_line = rootView.findViewById(R.id.ll_info_report_line);
            this.ll_info_report = rootView.findViewById(R.id.ll_info_report);
            this.viewPager = rootView.findViewById(R.id.viewPager);

        }
    }
}
