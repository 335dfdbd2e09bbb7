/*
 * Shows one member's details as two pages, BaseInfoFragment and DaibiaorenInfoFragment, in a pager
 * that changes page only through setSelect when a header tab is tapped. initView reads memberId
 * and memberType from the Intent, builds the pager, wires the tab clicks and hides the second tab
 * when memberType equals ShConstantInfo.MEMBER_TYPE_PERSIOSN. initData sends a single detail
 * request, and its reply is handed as the same MoreInfoBean to both fragments. getData therefore
 * relies on initViewPager having already set both fragment fields.
 */
package com.belnera.dalbedor.sh.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.dalbedor.sh.member.net.entity.MoreInfoBean;
import com.belnera.dalbedor.sh.member.ui.fragment.BaseInfoFragment;
import com.belnera.dalbedor.sh.member.ui.fragment.DaibiaorenInfoFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

public class MoreInfoActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    String memberId;
    int memberType;
    Fragment[] fragments;
    BaseInfoFragment baseInfoFragment;
    DaibiaorenInfoFragment daibiaorenInfoFragment;

    /**
     * The extra keys "memberId" and "memberType" must match the keys initView reads. No
     * FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void laucherActivity(Context context, String memberId, int memberType) {
        context.startActivity(new Intent(context, MoreInfoActivity.class).putExtra("memberId", memberId).putExtra("memberType", memberType));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        memberId = getIntent().getStringExtra("memberId");
        // A missing memberType extra reads as 1, and that value then decides which tabs are shown.
        memberType = getIntent().getIntExtra("memberType", 1);
        initViewPager();
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.rel_base.setOnClickListener(this);
        viewHolder.rel_daibiaoren.setOnClickListener(this);
        // A person member gets only the first page: the first tab's underline and the whole second
        // tab are hidden, and onClick ignores the first tab for this type. As a result nothing in
        // this class moves the pager off page 0.
        if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
            viewHolder.ll_baseinfo_line.setVisibility(View.GONE);
            viewHolder.rel_daibiaoren.setVisibility(View.GONE);
        } else {
            viewHolder.ll_baseinfo_line.setVisibility(View.VISIBLE);
            viewHolder.rel_daibiaoren.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    private void initViewPager() {
        // The instances are built here for getItem. After a restore, instantiateItem may replace
        // these fields with the fragments the FragmentManager kept.
        baseInfoFragment = new BaseInfoFragment();
        daibiaorenInfoFragment = new DaibiaorenInfoFragment();
        fragments = new Fragment[]{baseInfoFragment, daibiaorenInfoFragment};
        viewHolder.viewPager.setCanScroll(false);
        // With only two pages, a limit of 2 keeps both fragments attached, so the second page is
        // already built when getData's reply arrives.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
        // instantiateItem points the baseInfoFragment and daibiaorenInfoFragment fields at the
        // attached instances, which may be restored ones, so getData fills the shown pages.
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment tagged for this
                // position is already in the FragmentManager.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Any position other than 0 is treated as the second page. That is enough because
                // getCount is always 2.
                if (position == 0) {
                    baseInfoFragment = (BaseInfoFragment) fragment;
                } else {
                    daibiaorenInfoFragment = (DaibiaorenInfoFragment) fragment;
                }
                return fragment;
            }
        });
        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new MemberImp(mContext).getMemberDetailInfo(memberId, new HttpOnNextListener<MoreInfoBean>() {
            @Override
            public void onNext(MoreInfoBean result, String method) {
                // A null reply leaves both pages as they were. onError does nothing, so a failed
                // request also leaves both pages empty.
                if (result != null) {
                    baseInfoFragment.setData(result);
                    daibiaorenInfoFragment.setData(result);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Returns the type read from the Intent in initView, or 1 when that extra was absent.
     */
    public int getMemberType() {
        return memberType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rel_base:
                // For a person member the first tab is already the only page, so the tap is
                // ignored. Any other type moves back to page 0.
                if (memberType != ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                    setSelect(0);
                }
                break;
            case R.id.rel_daibiaoren:
                setSelect(1);
                break;
            default:
                break;
        }
    }

    /**
     * First resets both tabs to the unselected colour, normal weight and hidden underline, then
     * styles only the chosen one. For example, setSelect(1) shows the second underline and bolds
     * tv_daibiaoren, and any position other than 0 is treated the same way.
     */
    private void setSelect(int position) {
        viewHolder.viewPager.setCurrentItem(position);
        viewHolder.ll_baseinfo_line.setVisibility(View.GONE);
        viewHolder.ll_daibiaoren_line.setVisibility(View.GONE);
        viewHolder.tv_base.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (position == 0) {
            viewHolder.ll_baseinfo_line.setVisibility(View.VISIBLE);
            viewHolder.tv_base.setTextColor(Color.parseColor("#4c5466"));
            viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.ll_daibiaoren_line.setVisibility(View.VISIBLE);
            viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#4c5466"));
            viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Looks up each view of activity_moreinfo by id. If a view in the layout has a different type
     * from its field, the cast throws ClassCastException.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_back;
        public CustomTextView tv_base;
        public LinearLayout ll_baseinfo_line;
        public RelativeLayout rel_base;
        public CustomTextView tv_daibiaoren;
        public LinearLayout ll_daibiaoren_line;
        public RelativeLayout rel_daibiaoren;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.tv_base = (CustomTextView) rootView.findViewById(R.id.tv_base);
            this.ll_baseinfo_line = (LinearLayout) rootView.findViewById(R.id.ll_baseinfo_line);
            this.rel_base = (RelativeLayout) rootView.findViewById(R.id.rel_base);
            this.tv_daibiaoren = (CustomTextView) rootView.findViewById(R.id.tv_daibiaoren);
            this.ll_daibiaoren_line = (LinearLayout) rootView.findViewById(R.id.ll_daibiaoren_line);
            this.rel_daibiaoren = (RelativeLayout) rootView.findViewById(R.id.rel_daibiaoren);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }

    }
}
