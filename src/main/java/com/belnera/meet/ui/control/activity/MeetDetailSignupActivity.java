/*
 * Shows a meeting branch's sign-up lists as two fragments in a `FragmentViewPager`, with two tab
 * rows in the layout that switch between them. The static launcher puts the meeting id, branch id
 * and branch name into the intent. `initView` reads them back, hands the same values to both
 * fragments and to the two activities opened from the title-bar buttons. `initView` must run
 * before `onClick`, because it creates the shared `viewHolder` and the `fragments` array that the
 * pager adapter and the tab clicks both depend on.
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
import com.belnera.meet.ui.control.fragment.MeetSignupInfoNTYFrgment;
import com.belnera.meet.ui.control.fragment.MeetSignupInfoTYFrgment;

/**
 * 已签到和未签到的列表
 */

public class MeetDetailSignupActivity extends BaseCommonActivity implements View.OnClickListener {


    private String meetId;
    private String branchId;
    private String branchName;

    /**
     * The extra keys written here must match the ones `initView` reads with `getStringExtra`; a
     * value that is not passed arrives there as null.
     */
    public static void startMeetDetailSignupActivity(Context mContext, String meetId, String branchId, String branchName) {
        Intent intent = new Intent(mContext, MeetDetailSignupActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetdetailsign);
    }

    @Override
    protected void initView() {
        // Any missing extra comes back null and is passed on unchanged to the fragments and to the
        // settings and search activities.
        meetId = getIntent().getStringExtra("meetId");
        branchId = getIntent().getStringExtra("branchId");
        branchName = getIntent().getStringExtra("branchName");

        MeetSignupInfoNTYFrgment meetSignupInfoNTYFrgment = new MeetSignupInfoNTYFrgment();
        MeetSignupInfoTYFrgment meetSignupInfoTYFrgment = new MeetSignupInfoTYFrgment();

        // One `Bundle` instance becomes the arguments of both fragments, so both see the same
        // three keys.
        Bundle bundle = new Bundle();
        bundle.putString("meetId", meetId);
        bundle.putString("branchId", branchId);
        bundle.putString("branchName", branchName);
        meetSignupInfoNTYFrgment.setArguments(bundle);
        meetSignupInfoTYFrgment.setArguments(bundle);

        // The array order fixes the page indexes used by `onClick`: index 0 is the NTY fragment
        // and index 1 is the TY fragment.
        fragments = new Fragment[]{meetSignupInfoNTYFrgment, meetSignupInfoTYFrgment};

        viewHolder = new ViewHolder(mRootView);
        viewHolder.viewPager.setCanScroll(false);

        // With only two pages, a limit of 2 keeps both fragments attached once created, so
        // switching tabs does not rebuild either one.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);

        // `FragmentPagerAdapter` asks `getItem` only for a page whose fragment is not already held
        // by the fragment manager, so each prebuilt instance is handed over once.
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
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();

        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("签到信息");

        // The settings button opens `ManagerSignupInfoActivity` with the same meeting and branch
        // values this screen received.
        ImageView titleBarIvBtn = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.icon_setting_meet);
        titleBarViewHolder.addBtnToTitleBar(titleBarIvBtn, false);
        titleBarIvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerSignupInfoActivity.startManagerSingupInfoActivity(MeetDetailSignupActivity.this, meetId, branchId, branchName);
            }
        });

        // The search button forwards the same meeting and branch values together with the two
        // integer arguments, exactly as given.
        ImageView titleBarIvBtn_search = CustomButtons.getTitleBarIvBtn(mContext, R.mipmap.icon_vip_search_meet);
        titleBarViewHolder.addBtnToTitleBar(titleBarIvBtn_search, false);
        titleBarIvBtn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMeetingMemberActivity.StartSearchMeetingMemberActivity(mContext, meetId, 2, 2, branchId, branchName);
            }
        });
        // Both tab rows report to this activity's `onClick`, which decides by view id.
        viewHolder.ll_nty.setOnClickListener(this);
        viewHolder.ll_ty.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Holds the views found under the root once, so `onClick` does not look them up again; each
     * cast assumes the layout declares that widget type under that id.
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

    /**
     * Assigned in `initView`; `onClick` reads it, so clicks can only be handled after `initView`
     * has run.
     */
    ViewHolder viewHolder;

    /**
     * Read by the pager adapter through `getItem` and `getCount`; its length of 2 sets the page
     * count.
     */
    private Fragment[] fragments;

    @Override
    public void onClick(View view) {
        // Tapping `ll_ty`, for example, shows `ll_ty_line`, hides `ll_nty_line`, swaps the two
        // label colors and moves the pager to page 1; tapping `ll_nty` mirrors this for page 0,
        // and any other id changes nothing.
        int id = view.getId();
        if (id == R.id.ll_ty) {
            viewHolder.ll_ty_line.setVisibility(View.VISIBLE);
            viewHolder.ll_nty_line.setVisibility(View.GONE);
            viewHolder.tv_nty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_ty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(1);

        } else if (id == R.id.ll_nty) {

            viewHolder.ll_ty_line.setVisibility(View.GONE);
            viewHolder.ll_nty_line.setVisibility(View.VISIBLE);
            viewHolder.tv_ty.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_nty.setTextColor(Color.parseColor("#303030"));
            viewHolder.viewPager.setCurrentItem(0);
        }

    }
}
