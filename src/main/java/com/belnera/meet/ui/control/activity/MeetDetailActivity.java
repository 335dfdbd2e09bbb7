/*
 * Shows a meeting's sign-up entries on two read-only pages, nty (index 0) and ty (index 1), held
 * by a FragmentViewPager and switched by tapping the tab headers. Both page fragments receive
 * meetId, branchId and branchName from the launching intent as arguments. Two title-bar buttons
 * lead elsewhere: a settings icon opens ManagerApplyInfoActivity for the same meeting and branch,
 * and a search icon opens SearchMeetingMemberActivity.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;
import com.belnera.meet.R;
import com.belnera.meet.ui.control.fragment.MeetApplyInfoNTYFrgment;
import com.belnera.meet.ui.control.fragment.MeetApplyInfoTYFrgment;

/**
 * 报名信息
 */
public class MeetDetailActivity extends BaseCommonActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    /**
     * The fragment instances created in initView; getItem hands them to the adapter by position.
     */
    private Fragment[] fragments;
    private String meetId;
    private String branchId;
    private String branchName;

    public static void startMeetDetailActivity(Context context, String meetId, String branchId, String branchName) {
        Intent intent = new Intent(context, MeetDetailActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetdetail);
    }

    @Override
    protected void initView() {
        // These are read under the same keys startMeetDetailActivity writes; a missing extra is
        // passed on as null.
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        branchName = getIntent().getStringExtra("branchName");
        MeetApplyInfoNTYFrgment meetApplyInfoNTYFrgment = new MeetApplyInfoNTYFrgment();
        MeetApplyInfoTYFrgment meetApplyInfoTYFrgment = new MeetApplyInfoTYFrgment();
        // Both fragments share this one Bundle instance as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("meetId", meetId);
        bundle.putString("branchId", branchId);
        bundle.putString("branchName", branchName);
        meetApplyInfoNTYFrgment.setArguments(bundle);
        meetApplyInfoTYFrgment.setArguments(bundle);
        fragments = new Fragment[]{meetApplyInfoNTYFrgment, meetApplyInfoTYFrgment};
        viewHolder = new ViewHolder(mRootView);
        viewHolder.viewPager.setCanScroll(false);
        // With two pages, this limit keeps both fragments alive across tab switches.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
        // Page count comes from the array length, 2, matching the two tab headers that onClick
        // maps to indexes 0 and 1.
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        //set titlebar
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("报名信息");
        // Both icons are added through addBtnToTitleBar with false, and each click handler
        // captures the meetId and branchId read above.
        ImageView iv_manager_signup_info = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.icon_setting_meet);
        titleBarViewHolder.addBtnToTitleBar(iv_manager_signup_info, false);
        iv_manager_signup_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes meetId and branchId only; branchName is not forwarded to this screen.
                ManagerApplyInfoActivity.startManagerSingupInfoActivity(MeetDetailActivity.this, meetId, branchId);
            }
        });
        ImageView iv_title_bar_vip_search = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.icon_vip_search_meet);
        titleBarViewHolder.addBtnToTitleBar(iv_title_bar_vip_search, false);
        iv_title_bar_vip_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards meetId, branchId and branchName together with the fixed arguments 2 and
                // 1.
                SearchMeetingMemberActivity.StartSearchMeetingMemberActivity(mContext, meetId, 2, 1, branchId, branchName);
            }
        });
        // Only the two tab headers use this activity as their listener; the title-bar icons have
        // their own anonymous listeners.
        viewHolder.ll_nty.setOnClickListener(this);
        viewHolder.ll_ty.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each branch shows the chosen tab's underline, hides the other's, swaps the two text
        // colours and moves the pager; any other id does nothing.
        if (i == R.id.ll_ty) {
            viewHolder.ll_ty_line.setVisibility(View.VISIBLE);
            viewHolder.ll_nty_line.setVisibility(View.GONE);
            viewHolder.tv_nty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_ty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(1);
        } else if (i == R.id.ll_nty) {
            viewHolder.ll_ty_line.setVisibility(View.GONE);
            viewHolder.ll_nty_line.setVisibility(View.VISIBLE);
            viewHolder.tv_ty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_nty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(0);
        }
    }

    /**
     * Looks up each view of activity_meetdetail once by id; only the tab views and the pager are
     * used in this class.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_nty;
        public LinearLayout ll_nty_line;
        public LinearLayout ll_nty;
        public CustomTextView tv_ty;
        public LinearLayout ll_ty_line;
        public LinearLayout ll_ty;
        public FragmentViewPager viewPager;

        /**
         * A cast fails with ClassCastException if a view's type differs in the layout, and a field
         * stays null if its id is missing.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_nty = (CustomTextView) rootView.findViewById(R.id.tv_nty);
            this.ll_nty_line = (LinearLayout) rootView.findViewById(R.id.ll_nty_line);
            this.ll_nty = (LinearLayout) rootView.findViewById(R.id.ll_nty);
            this.tv_ty = (CustomTextView) rootView.findViewById(R.id.tv_ty);
            this.ll_ty_line = (LinearLayout) rootView.findViewById(R.id.ll_ty_line);
            this.ll_ty = (LinearLayout) rootView.findViewById(R.id.ll_ty);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }
    }
}
