/*
 * Builds a screen of five stacked tab sections, each pairing a sliding tab strip with a view pager
 * of statistics fragments. The screen inflates its layout in onCreate, then initView looks up all
 * views through ViewHolder and runs one setup method per section. Each setup method builds its own
 * fragment list, wraps it with a matching title array in a MyPagerAdapter, binds the tab strip to
 * the pager and selects the first tab. All five adapters share the same support fragment manager,
 * and each adapter shows or hides its fragments through that manager instead of removing them.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceRegistrationFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceTypeFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager.DbdhChdbFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager.DbdhZcwFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceCompileFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceFundFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager.FgrsOverFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager.FgrsRenyuanFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberIndustryDistributionFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberIndustryRegionalDistributionFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberProbablyFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberRegisteredTypeFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.IndividualMembersInfoContrastFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.IndividualMembersProfileFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberAddFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberAddRegionalDistributionFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberDataCertificationFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberDataDoubtFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.views.VScrollScreenLayout;
import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.SlidingTabLayout;
import com.belnera.component.base.activity.BaseCommonActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseCommonActivity{
    /**
     * Starts this screen with a plain explicit intent that carries no extras, so the screen needs
     * no input from the caller.
     */
    public static void activityLauncher(Context context){
        context.startActivity(new Intent(context,TestActivity.class));
    }
    /**
     * Caches the views found under the root view so the setup methods can reach each section's tab
     * strip and pager without repeated lookups.
     */
    static class ViewHolder {
        View view;

        //会员管理
        SlidingTabLayout tabLayout_Member_Management;
        ViewPager viewPager_Member_Management;
        //工商联
        TextView tv_gsl;
        RelativeLayout ll_bottom_gsl;
        SlidingTabLayout tabLayout_Federation_Industry_Commerce;
        ViewPager viewPager_Federation_Industry_Commerce;
        //商会
        TextView tv_sh;
        RelativeLayout ll_bottom_sh;
        SlidingTabLayout tabLayout_Chamber_commerce;
        ViewPager viewPager_Chamber_commerce;
        //代表大会
        TextView tv_dbdh;
        RelativeLayout ll_bottom_dbdh;
        SlidingTabLayout tabLayout_dbdh;
        ViewPager viewPager_dbdh;
        //服工人员
        TextView tv_fgrs;
        RelativeLayout ll_bottom_fgrs;
        SlidingTabLayout tabLayout_fgrs;
        ViewPager viewPager_fgrs;
        //总布局
        VScrollScreenLayout v_scroll_screen_layout;

        /**
         * Each lookup casts the result of findViewById to the type the section expects, so the ids
         * used here must exist in the inflated layout with matching widget types, or the cast or a
         * later call will fail.
         */
        ViewHolder(View view){
            this.view = view;
            //会员管理
            tabLayout_Member_Management=(SlidingTabLayout)view.findViewById(R.id.tabLayout_Member_Management);
            viewPager_Member_Management=(ViewPager)view.findViewById(R.id.viewPager_Member_Management);
            //工商联
            tv_gsl=(TextView)view.findViewById(R.id.tv_gsl);
            ll_bottom_gsl=(RelativeLayout)view.findViewById(R.id.ll_bottom_gsl);
            tabLayout_Federation_Industry_Commerce=(SlidingTabLayout)view.findViewById(R.id.tabLayout_Federation_Industry_Commerce);
            viewPager_Federation_Industry_Commerce=(ViewPager)view.findViewById(R.id.viewPager_Federation_Industry_Commerce);
            //商会
            tv_sh=(TextView)view.findViewById(R.id.tv_sh);
            ll_bottom_sh=(RelativeLayout)view.findViewById(R.id.ll_bottom_sh);
            tabLayout_Chamber_commerce=(SlidingTabLayout)view.findViewById(R.id.tabLayout_Chamber_commerce);
            viewPager_Chamber_commerce=(ViewPager)view.findViewById(R.id.viewPager_Chamber_commerce);
            //代表大会
            tv_dbdh=(TextView)view.findViewById(R.id.tv_dbdh);
            ll_bottom_dbdh=(RelativeLayout)view.findViewById(R.id.ll_bottom_dbdh);
            tabLayout_dbdh=(SlidingTabLayout)view.findViewById(R.id.tabLayout_dbdh);
            viewPager_dbdh=(ViewPager)view.findViewById(R.id.viewPager_dbdh);
            //服工人员
            tv_fgrs=(TextView)view.findViewById(R.id.tv_fgrs);
            ll_bottom_fgrs=(RelativeLayout)view.findViewById(R.id.ll_bottom_fgrs);
            tabLayout_fgrs=(SlidingTabLayout)view.findViewById(R.id.tabLayout_fgrs);
            viewPager_fgrs=(ViewPager)view.findViewById(R.id.viewPager_fgrs);
            //总布局
            v_scroll_screen_layout=(VScrollScreenLayout)view.findViewById(R.id.v_scroll_screen_layout);
        }
    }
    int cur;
    /**
     * Set in initView, and every section setup method reads its views from here, so it must be
     * assigned before any of them runs.
     */
    ViewHolder viewHolder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }

    @Override
    public void initView() {
        // The holder is created first because each init method below dereferences it.
        viewHolder=new ViewHolder(mRootView);
        // The order of these calls does not change any pager's contents, because each section
        // builds its own adapter and fragment list.
        initMemberManagement();
        initFederationIndustryCommerce();
        initChamberCommerce();
        initDbdh();
        initFgrs();
    }
    @Override
    public void initData() {

    }
    /**
     * 服工人员
     */
    private void initFgrs(){
        // A fresh list is built on each call, and its size sets the page count (two here, matching
        // the two titles in mTitlesFgrs).
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new FgrsOverFragment());
        mFragments.add(new FgrsRenyuanFragment());
        // The title array is passed by index alongside the fragments, so position 0 gets the first
        // title and the first fragment.
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(),mFragments,mTitlesFgrs);
        viewHolder.viewPager_fgrs.setAdapter(mAdapter);
        viewHolder.tabLayout_fgrs.setViewPager(viewHolder.viewPager_fgrs);
        // The adapter is set on the pager before the tab strip is attached, and the first tab is
        // then selected explicitly.
        viewHolder.tabLayout_fgrs.setCurrentTab(0);
    }
    /**
     * 代表大会
     */
    private void initDbdh(){
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new DbdhZcwFragment());
        mFragments.add(new DbdhChdbFragment());
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(),mFragments,mTitlesDbdh);
        viewHolder.viewPager_dbdh.setAdapter(mAdapter);
        viewHolder.tabLayout_dbdh.setViewPager(viewHolder.viewPager_dbdh);
        viewHolder.tabLayout_dbdh.setCurrentTab(0);
    }
    /**
     * 商会
     */
    private void initChamberCommerce(){
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new ChamberCommerceOverviewFragment());
        mFragments.add(new ChamberCommerceTypeFragment());
        mFragments.add(new ChamberCommerceRegistrationFragment());
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(),mFragments,mTitlesChamberCommerce);
        viewHolder.viewPager_Chamber_commerce.setAdapter(mAdapter);
        viewHolder.tabLayout_Chamber_commerce.setViewPager(viewHolder.viewPager_Chamber_commerce);
        viewHolder.tabLayout_Chamber_commerce.setCurrentTab(0);
    }
    /**
     * 工商联
     */
    private void initFederationIndustryCommerce(){
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new FederationIndustryCommerceOverviewFragment());
        mFragments.add(new FederationIndustryCommerceCompileFragment());
        mFragments.add(new FederationIndustryCommerceFundFragment());
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(),mFragments,mTitlesFederationIndustryCommerce);
        viewHolder.viewPager_Federation_Industry_Commerce.setAdapter(mAdapter);
        viewHolder.tabLayout_Federation_Industry_Commerce.setViewPager(viewHolder.viewPager_Federation_Industry_Commerce);
        viewHolder.tabLayout_Federation_Industry_Commerce.setCurrentTab(0);
    }
    /**
     * 会员管理
     */
    private void initMemberManagement(){
        // Eleven fragments are added in the same order as the eleven titles in
        // mTitlesMemberManagement, and each title labels the fragment at the same index.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new MemberOverviewFragment());
        mFragments.add(new CorporateMemberProbablyFragment());
        mFragments.add(new CorporateMemberRegisteredTypeFragment());
        mFragments.add(new CorporateMemberIndustryDistributionFragment());
        mFragments.add(new CorporateMemberIndustryRegionalDistributionFragment());
        mFragments.add(new IndividualMembersProfileFragment());
        mFragments.add(new IndividualMembersInfoContrastFragment());
        mFragments.add(new MemberAddFragment());
        mFragments.add(new MemberAddRegionalDistributionFragment());
        mFragments.add(new MemberDataCertificationFragment());
        mFragments.add(new MemberDataDoubtFragment());
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(),mFragments,mTitlesMemberManagement);
        viewHolder.viewPager_Member_Management.setAdapter(mAdapter);
        viewHolder.tabLayout_Member_Management.setViewPager(viewHolder.viewPager_Member_Management);
        viewHolder.tabLayout_Member_Management.setCurrentTab(0);
    }
    /**
     * Serves pre-built fragment instances from a fixed list and keeps its own reference to the
     * fragment manager so it can show and hide pages directly.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;
        private String[] title;
        private FragmentManager fm;
        /**
         * The list and the title array are stored as given. The title array needs at least as many
         * entries as the list, or getPageTitle will throw ArrayIndexOutOfBoundsException for the
         * extra positions.
         */
        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] title) {
            super(fm);
            this.fragmentList = fragmentList;
            this.title = title;
            this.fm = fm;
        }

        @Override
        public int getCount() {
            // The page count comes only from the fragment list, so an extra title is ignored while
            // a missing one fails.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly with no bounds check. For example, with two titles,
            // position 2 would throw.
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance every time rather than creating a new fragment, so
            // a page that is requested again reuses its earlier object.
            return fragmentList.get(position);
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The superclass call finds or adds the fragment for this position, and the cast works
            // because getItem only supplies Fragment objects.
            Fragment fragment = (Fragment)super.instantiateItem(container, position);

            // A separate transaction makes the fragment visible, undoing any hide from an earlier
            // destroyItem call for the same page.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // The hide is committed in its own transaction, and a later instantiateItem for this
            // position shows the fragment again.
            fm.beginTransaction().hide(fragment).commit();
        }
    }
    /**
     * Eleven titles, one per member-management fragment in initMemberManagement. Adding a page
     * there means adding a title here at the same index.
     */
    private String[] mTitlesMemberManagement = {"会员概况", "企业会员[概况]", "企业会员[注册类型]", "企业会员[产业分布]", "企业会员[产业地域分布]", "个人会员[概况]", "个人会员[信息对比]", "会员新增[概况]", "会员新增[地域分布]","会员数据[认证率]","会员数据[存疑率]"};
    /**
     * The trailing comma adds no element, so this array and the following ones hold three, three,
     * two and two titles, matching their sections. These arrays are instance field initializers,
     * so they are filled before onCreate and before any init method reads them, even though they
     * are declared last.
     */
    private String[] mTitlesFederationIndustryCommerce = {"概览","编制情况","经费情况",};
    private String[] mTitlesChamberCommerce = {"概览","商会类型","登记情况",};
    private String[] mTitlesDbdh = {"执常委","参会代表",};
    private String[] mTitlesFgrs={"概览","人员信息",};
}
