/*
 * Shows a member's detailed information in two tabs: base info and representative info. The tabs
 * sit in a pager whose swiping is disabled, so only the tab headers change the page. One
 * getMemberDetailInfo request returns a MoreInfoBean, and the same object is handed to both
 * fragments. Personal members get no representative tab, and the base-tab underline is hidden for
 * them.
 */
package com.belnera.dalbedor.gsl.search.ui.activity;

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
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.dalbedor.gsl.search.ui.fragment.BaseInfoFragment;
import com.belnera.dalbedor.gsl.search.ui.fragment.DaibiaorenInfoFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

public class MoreInfoActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    String memberId;
    String orgId;
    int memberType;//1：个人会员；2团体会员；3企业会员

    BaseInfoFragment baseInfoFragment;
    DaibiaorenInfoFragment daibiaorenInfoFragment;
    /**
     * Index 0 is the base-info page and index 1 the representative page; the tab positions in
     * setSelect and onClick follow this order.
     */
    Fragment[] fragments;

    public static void laucherActivity(Context mContext,String orgId,String memberId,int memberType){
        mContext.startActivity(new Intent(mContext,MoreInfoActivity.class)
            .putExtra("orgId",orgId)
            .putExtra("memberId",memberId)
            .putExtra("memberType",memberType)
        );
    }

    /**
     * Sends no orgId, so initView reads null and the detail request receives a null organisation.
     */
    public static void laucherActivity(Context mContext,String memberId,int memberType){
        mContext.startActivity(new Intent(mContext,MoreInfoActivity.class)
                .putExtra("memberId",memberId)
                .putExtra("memberType",memberType)
        );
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
        orgId = getIntent().getStringExtra("orgId");
        memberType = getIntent().getIntExtra("memberType", 1);

        initViewPager();

        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.rel_base.setOnClickListener(this);
        viewHolder.rel_daibiaoren.setOnClickListener(this);

        // Personal members lose the representative tab and the base-tab underline, which leaves a
        // single unmarked tab.
        if(memberType==GslConstantInfo.MEMBER_TYPE_PERSIOSN){
            viewHolder.ll_baseinfo_line.setVisibility(View.GONE);
            viewHolder.rel_daibiaoren.setVisibility(View.GONE);
        }else{
            viewHolder.ll_baseinfo_line.setVisibility(View.VISIBLE);
            viewHolder.rel_daibiaoren.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    private void initViewPager() {
        // Both fragments are created up front so getData can hand them the result without waiting
        // for the pager.
        baseInfoFragment = new BaseInfoFragment();
        daibiaorenInfoFragment = new DaibiaorenInfoFragment();
        fragments = new Fragment[]{baseInfoFragment, daibiaorenInfoFragment};

        // Both pages stay instantiated, and the page changes only through setSelect.
        viewHolder.viewPager.setCanScroll(false);
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);

        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, FragmentPagerAdapter may return a fragment
                // already held by the FragmentManager instead of calling getItem. The array entry
                // and the typed fields are replaced with whatever is actually shown, so getData
                // updates the visible instances.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                if (position == 0) {
                    baseInfoFragment = (BaseInfoFragment) fragment;
                } else {
                    daibiaorenInfoFragment = (DaibiaorenInfoFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void getData() {
        // Both fragments receive the full result whatever the member type. A null result or a
        // failed request leaves them unfilled and shows nothing to the user.
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).getMemberDetailInfo(orgId, memberId, new HttpOnNextListener<MoreInfoBean>() {
            @Override
            public void onNext(MoreInfoBean result, String method) {
                if(result!=null){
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
     * Returns the type from the launch intent, which is 1 when the extra was absent.
     */
    public int getMemberType(){
        return memberType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // Tapping the base tab does nothing for personal members, since they have only that
            // one page.
            case R.id.rel_base:
                if(memberType!=GslConstantInfo.MEMBER_TYPE_PERSIOSN)
                setSelect(0);
                break;
            case R.id.rel_daibiaoren:
                setSelect(1);
                break;
        }
    }

    /**
     * Both tabs are first reset to grey, normal weight and no underline, and then only the chosen
     * one is given its underline, blue colour and bold text. Position 0 highlights the base tab
     * and any other value highlights the representative tab.
     */
    private void setSelect(int position){
        viewHolder.viewPager.setCurrentItem(position);
        viewHolder.ll_baseinfo_line.setVisibility(View.GONE);
        viewHolder.ll_daibiaoren_line.setVisibility(View.GONE);
        viewHolder.tv_base.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        if(position==0){
            viewHolder.ll_baseinfo_line.setVisibility(View.VISIBLE);
            viewHolder.tv_base.setTextColor(Color.parseColor("#2F72BF"));
            viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            viewHolder.ll_daibiaoren_line.setVisibility(View.VISIBLE);
            viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#2F72BF"));
            viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Holds the widgets of activity_moreinfo. Each cast must match the view type in that layout,
     * and viewPager must be a FragmentViewPager for setCanScroll to exist.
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
