/*
 * Stacks several tabbed sections in a VScrollScreenLayout, each section being a SlidingTabLayout
 * bound to a ViewPager of child fragments. onCreateView must run first: it inflates the layout and
 * caches its views in a ViewHolder, which initView then uses to register with EventBus, wire the
 * vertical scroll listener and the bottom buttons, and build one pager per section. The field cur
 * mirrors the current vertical page; the scroll listener and the buttons write it, and onNextPage
 * reads and lowers it. Vertical scrolling is locked or unlocked by Integer events from EventBus
 * and unlocked by some tab selections.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ccx.CcxGMFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ccx.CcxRDFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ccx.CcxTypeViewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ccx.CcxXFLYViewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ccx.CcxYFCXFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceFourGoodFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceRegistrationFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce.ChamberCommerceTypeFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager.DbdhChdbFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager.DbdhZcwFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.CcxOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceCompileFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceFiveGood;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceFundFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment.FederationIndustryCommerceOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager.FgrsOverFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager.FgrsRenyuanFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberIndustryDistributionFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberProbablyFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.CorporateMemberRegisteredTypeFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.IndividualMembersInfoContrastFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.IndividualMembersProfileFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberAddFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberAddRegionalDistributionFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberDataCertificationFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MemberOverviewFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager.YdylAddFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager.YdylAreaFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager.YdylOtherFragment;
import com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager.YdylOverViewFragment;
import com.belnera.dalbedor.gsl.overview.ui.views.VScrollScreenLayout;
import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.SlidingTabLayout;
import com.belnera.component.base.fragment.BaseCommonFragment;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every getActivity() cast in this class assumes the host is a MainActivity; any other host would
 * raise a ClassCastException the first time the vertical page changes or onNextPage runs.
 */
public class OverviewFragment extends BaseCommonFragment {

    /**
     * Null until onCreateView runs, so initView, onNextPage and the event handler all depend on
     * the view having been created first.
     */
    ViewHolder viewHolder;
    /**
     * Index of the vertical page last reached, starting at 0 as an int default; onNextPage only
     * moves it down and stops at 0.
     */
    int cur;

    //会员管理
    private String[] mTitlesMemberManagement = new String[]{"会员概况", "企业会员[概况]", "企业会员[注册类型]", "企业会员[产业分布]", "个人会员[概况]", "个人会员[信息对比]", "会员新增[概况]", "会员新增[地域分布]", "会员数据[认证率]"};

    /**
     * Each title array is indexed by getPageTitle with the same position as the fragment list
     * built in the matching init method, so order and length must stay in step with that list
     * (here 4 titles for 4 fragments).
     */
    private String[] mTitlesFederationIndustryCommerce = new String[]{"概况", "编制情况", "经费情况", "五好工商联"};
    private String[] mTitlesChamberCommerce = new String[]{"概况", "商会类型", "登记情况", "四好商会"};
    /**
     * Two titles for the two fragments added in initDbdh.
     */
    private String[] mTitlesDbdh = new String[]{"执常委", "参会代表"};
    /**
     * Two titles for the two fragments added in initFgrs.
     */
    private String[] mTitlesFgrs = new String[]{"概况", "人员信息"};


    //一带一路
    private String[] yidaiyilu = new String[]{"概况", "七日增长", "企业分布", "海外项目"};

    //创成行
    private String[] chuangchengxing = new String[]{"概况", "企业规模统计", "行业分布统计", "细分领域统计", "研发创新能力统计", "企业和产品认定情况统计"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent means the root's layout params from the XML are not applied
        // against container; the view is returned and attached by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_overview, null);
        // The ViewHolder looks up every child view once here; any id missing from the layout
        // leaves that field null.
        viewHolder = new ViewHolder(view);

        return view;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Fires as the vertical container settles on a page; flag is that page's index.
        viewHolder.v_scroll_screen_layout.setOnScrollPageChangedListener(new VScrollScreenLayout.OnScrollPageChangedListener() {
            @Override
            public void onScroll(Context context, int flag) {
                // Keeping cur in sync here lets onNextPage step back from a page reached by
                // swiping rather than by a button.
                cur = flag;
                ((MainActivity) getActivity()).setSelectAndShowStatus(flag != 0);
            }
        });


        // Each init method binds one pager to its tab strip; the bottom buttons below only scroll
        // the container, so the order of these calls does not affect which page a button reaches.
        initMemberManagement();
        initFederationIndustryCommerce();
        initChamberCommerce();
        initDbdh();
        initFgrs();
        initYDYL();
        initCCX();

        // Each bottom button sets cur to its target page before scrolling there, so onNextPage
        // works from the right index even before the scroll listener reports the move.
        viewHolder.ll_bottom_gsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 1;
                // The true argument is passed on to VScrollScreenLayout.scrollToPage, while
                // onNextPage passes false for the same call.
                viewHolder.v_scroll_screen_layout.scrollToPage(1, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });

        // Same pattern as the button above, targeting vertical page 2.
        viewHolder.ll_bottom_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 2;
                viewHolder.v_scroll_screen_layout.scrollToPage(2, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });

        // Same pattern, targeting vertical page 3.
        viewHolder.ll_bottom_dbdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 3;
                viewHolder.v_scroll_screen_layout.scrollToPage(3, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });

        // Same pattern, targeting vertical page 4.
        viewHolder.ll_bottom_fgrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 4;
                viewHolder.v_scroll_screen_layout.scrollToPage(4, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });

        // Same pattern, targeting vertical page 5.
        viewHolder.ll_bottom_ydyl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 5;
                viewHolder.v_scroll_screen_layout.scrollToPage(5, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });

        // Same pattern, targeting vertical page 6, the highest index any button reaches.
        viewHolder.ll_bottom_ccx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur = 6;
                viewHolder.v_scroll_screen_layout.scrollToPage(6, true);
                ((MainActivity) getActivity()).setSelectAndShowStatus(true);
            }
        });
    }

    /**
     * Six fragments paired one-to-one with the six entries of chuangchengxing.
     */
    private void initCCX() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new CcxOverviewFragment());//创成行概况
        mFragments.add(new CcxGMFragment());//企业规模
        mFragments.add(new CcxTypeViewFragment());//行业分布
        mFragments.add(new CcxXFLYViewFragment());//细分领域
        mFragments.add(new CcxYFCXFragment());//研发创新能力
        mFragments.add(new CcxRDFragment());//企业和产品认定

        // All seven pagers share this fragment's child fragment manager.
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, chuangchengxing);
        // The adapter keeps the list instances and hands them out through getItem instead of
        // creating fragments there.
        viewHolder.viewPager_ccx.setAdapter(mAdapter);
        viewHolder.tabLayout_ccx.setViewPager(viewHolder.viewPager_ccx);
        // Starts the strip on the first tab so it matches the pager's default position.
        viewHolder.tabLayout_ccx.setCurrentTab(0);

        viewHolder.viewPager_ccx.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Selecting any tab other than index 1 unlocks vertical scrolling; selecting tab 1
            // leaves the current lock state as it is, so for example a lock set by an earlier
            // Integer event of 0 stays in force.
            @Override
            public void onPageSelected(int position) {
                if (position != 1) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Four fragments paired with the four yidaiyilu titles; the listener below treats tab 1 the
     * same way as in initCCX.
     */
    private void initYDYL() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new YdylOverViewFragment());//一带一路概况
        mFragments.add(new YdylAddFragment());
        mFragments.add(new YdylAreaFragment());
        mFragments.add(new YdylOtherFragment());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, yidaiyilu);
        viewHolder.viewPager_ydyl.setAdapter(mAdapter);
        viewHolder.tabLayout_ydyl.setViewPager(viewHolder.viewPager_ydyl);
        viewHolder.tabLayout_ydyl.setCurrentTab(0);

        viewHolder.viewPager_ydyl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the only tab that leaves the scroll lock untouched.
                if (position != 1) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Two fragments matched to mTitlesFgrs; with only tabs 0 and 1, only selecting tab 0 unlocks
     * scrolling.
     */
    private void initFgrs() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new FgrsOverFragment());//非公人员概况
        mFragments.add(new FgrsRenyuanFragment());//人员信息

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitlesFgrs);
        viewHolder.viewPager_fgrs.setAdapter(mAdapter);
        viewHolder.tabLayout_fgrs.setViewPager(viewHolder.viewPager_fgrs);
        viewHolder.tabLayout_fgrs.setCurrentTab(0);

        viewHolder.viewPager_fgrs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting tab 1 here changes nothing, so the lock state carries over from
                // before.
                if (position != 1) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Unlike the other sections, no page change listener is attached here, so tab changes in this
     * pager never touch the vertical scroll lock.
     */
    private void initDbdh() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new DbdhZcwFragment());//执常委
        mFragments.add(new DbdhChdbFragment());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitlesDbdh);
        viewHolder.viewPager_dbdh.setAdapter(mAdapter);
        viewHolder.tabLayout_dbdh.setViewPager(viewHolder.viewPager_dbdh);
        viewHolder.tabLayout_dbdh.setCurrentTab(0);
    }

    /**
     * Four fragments paired with mTitlesChamberCommerce; the listener unlocks scrolling on tabs 0,
     * 2 and 3 but not on tab 1.
     */
    private void initChamberCommerce() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new ChamberCommerceOverviewFragment());//商会管理概况
        mFragments.add(new ChamberCommerceTypeFragment());
        mFragments.add(new ChamberCommerceRegistrationFragment());
        mFragments.add(new ChamberCommerceFourGoodFragment());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitlesChamberCommerce);
        viewHolder.viewPager_Chamber_commerce.setAdapter(mAdapter);
        viewHolder.tabLayout_Chamber_commerce.setViewPager(viewHolder.viewPager_Chamber_commerce);
        viewHolder.tabLayout_Chamber_commerce.setCurrentTab(0);

        viewHolder.viewPager_Chamber_commerce.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position != 1) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Four fragments paired with mTitlesFederationIndustryCommerce; this pager exempts a different
     * set of tabs from the unlock.
     */
    private void initFederationIndustryCommerce() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new FederationIndustryCommerceOverviewFragment());//工商联管理概况
        mFragments.add(new FederationIndustryCommerceCompileFragment());
        mFragments.add(new FederationIndustryCommerceFundFragment());
        mFragments.add(new FederationIndustryCommerceFiveGood());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitlesFederationIndustryCommerce);
        viewHolder.viewPager_Federation_Industry_Commerce.setAdapter(mAdapter);
        viewHolder.tabLayout_Federation_Industry_Commerce.setViewPager(viewHolder.viewPager_Federation_Industry_Commerce);
        viewHolder.tabLayout_Federation_Industry_Commerce.setCurrentTab(0);

        viewHolder.viewPager_Federation_Industry_Commerce.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only tabs 1 and 3 unlock scrolling here; selecting tab 0 or 2 keeps whatever
                // lock state was already set.
                if (position != 0 && position != 2) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Nine fragments paired one-to-one with the nine mTitlesMemberManagement entries.
     */
    private void initMemberManagement() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new MemberOverviewFragment());//会员管理概况
        mFragments.add(new CorporateMemberProbablyFragment());
        mFragments.add(new CorporateMemberRegisteredTypeFragment());
        mFragments.add(new CorporateMemberIndustryDistributionFragment());
        mFragments.add(new IndividualMembersProfileFragment());
        mFragments.add(new IndividualMembersInfoContrastFragment());
        mFragments.add(new MemberAddFragment());
        mFragments.add(new MemberAddRegionalDistributionFragment());
        mFragments.add(new MemberDataCertificationFragment());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitlesMemberManagement);
        viewHolder.viewPager_Member_Management.setAdapter(mAdapter);
        viewHolder.tabLayout_Member_Management.setViewPager(viewHolder.viewPager_Member_Management);
        viewHolder.tabLayout_Member_Management.setCurrentTab(0);

        viewHolder.viewPager_Member_Management.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs 2 and 3 leave the lock state unchanged; for example selecting tab 4 unlocks
                // vertical scrolling while selecting tab 3 does not.
                if (position != 3 && position != 2) {
                    viewHolder.v_scroll_screen_layout.canScroll(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Moves the container back one vertical page without animation and signals page 0 to the
     * activity once it arrives there.
     */
    public void onNextPage() {
        // The guard stops cur at 0; at 0 no scroll happens, but the activity is still told false
        // by the check below.
        if (cur > 0) {
            cur--;
            viewHolder.v_scroll_screen_layout.scrollToPage(cur, false);
        }
        // Worked case: with cur at 1 the step above lowers it to 0, scrolls to page 0, and this
        // branch passes false; with cur at 3 it becomes 2 and the activity is not called.
        if (cur == 0) {
            ((MainActivity) getActivity()).setSelectAndShowStatus(false);
        }
    }

    /**
     * Holds the views found in the inflated layout so each lookup by id happens once, in the
     * constructor.
     */
    static class ViewHolder {
        View view;

        /*会员管理*/
        SlidingTabLayout tabLayout_Member_Management;
        ViewPager viewPager_Member_Management;

        /*工商联*/
        TextView tv_gsl;
        RelativeLayout ll_bottom_gsl;
        SlidingTabLayout tabLayout_Federation_Industry_Commerce;
        ViewPager viewPager_Federation_Industry_Commerce;

        /*商会*/
        TextView tv_sh;
        RelativeLayout ll_bottom_sh;
        SlidingTabLayout tabLayout_Chamber_commerce;
        ViewPager viewPager_Chamber_commerce;

        /*代表大会*/
        TextView tv_dbdh;
        RelativeLayout ll_bottom_dbdh;
        SlidingTabLayout tabLayout_dbdh;
        ViewPager viewPager_dbdh;

        /*非公人士*/
        TextView tv_fgrs;
        RelativeLayout ll_bottom_fgrs;

        /*一带一路*/
        RelativeLayout ll_bottom_ydyl;

        /*创成型*/
        RelativeLayout ll_bottom_ccx;
        SlidingTabLayout tabLayout_fgrs;
        ViewPager viewPager_fgrs;
        SlidingTabLayout tabLayout_ydyl;
        ViewPager viewPager_ydyl;

        SlidingTabLayout tabLayout_ccx;
        ViewPager viewPager_ccx;

        VScrollScreenLayout v_scroll_screen_layout;

        /**
         * Casts each found view to the type its field declares, so a layout element of another
         * type with the same id would raise a ClassCastException here.
         */
        ViewHolder(View view) {
            this.view = view;

            //会员管理
            this.tabLayout_Member_Management = (SlidingTabLayout) view.findViewById(R.id.tabLayout_Member_Management);
            this.viewPager_Member_Management = (ViewPager) view.findViewById(R.id.viewPager_Member_Management);

            //工商联
            this.tv_gsl = (TextView) view.findViewById(R.id.tv_gsl);
            this.ll_bottom_gsl = (RelativeLayout) view.findViewById(R.id.ll_bottom_gsl);
            this.tabLayout_Federation_Industry_Commerce = (SlidingTabLayout) view.findViewById(R.id.tabLayout_Federation_Industry_Commerce);
            this.viewPager_Federation_Industry_Commerce = (ViewPager) view.findViewById(R.id.viewPager_Federation_Industry_Commerce);

            //商会
            this.tv_sh = (TextView) view.findViewById(R.id.tv_sh);
            this.ll_bottom_sh = (RelativeLayout) view.findViewById(R.id.ll_bottom_sh);
            this.tabLayout_Chamber_commerce = (SlidingTabLayout) view.findViewById(R.id.tabLayout_Chamber_commerce);
            this.viewPager_Chamber_commerce = (ViewPager) view.findViewById(R.id.viewPager_Chamber_commerce);

            //代表大会
            this.tv_dbdh = (TextView) view.findViewById(R.id.tv_dbdh);
            this.ll_bottom_dbdh = (RelativeLayout) view.findViewById(R.id.ll_bottom_dbdh);
            this.tabLayout_dbdh = (SlidingTabLayout) view.findViewById(R.id.tabLayout_dbdh);
            this.viewPager_dbdh = (ViewPager) view.findViewById(R.id.viewPager_dbdh);

            //非公人士
            this.tv_fgrs = (TextView) view.findViewById(R.id.tv_fgrs);
            this.ll_bottom_fgrs = (RelativeLayout) view.findViewById(R.id.ll_bottom_fgrs);

            //一带一路
            this.ll_bottom_ydyl = (RelativeLayout) view.findViewById(R.id.ll_bottom_ydyl);
            //创成型
            this.ll_bottom_ccx = (RelativeLayout) view.findViewById(R.id.ll_bottom_ccx);

            this.tabLayout_fgrs = (SlidingTabLayout) view.findViewById(R.id.tabLayout_fgrs);
            this.viewPager_fgrs = (ViewPager) view.findViewById(R.id.viewPager_fgrs);
            this.tabLayout_ydyl = (SlidingTabLayout) view.findViewById(R.id.tabLayout_ydyl);
            this.viewPager_ydyl = (ViewPager) view.findViewById(R.id.viewPager_ydyl);

            this.tabLayout_ccx = (SlidingTabLayout) view.findViewById(R.id.tabLayout_ccx);
            this.viewPager_ccx = (ViewPager) view.findViewById(R.id.viewPager_ccx);

            // The vertical container that every listener and button in initView drives.
            this.v_scroll_screen_layout = (VScrollScreenLayout) view.findViewById(R.id.v_scroll_screen_layout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, mirroring the guard in initView so that onDestroy is
        // harmless when initView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives every Integer posted to the default EventBus, delivered on the main thread, since
     * Integer is the only type filtering the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer curPage) {
        // An event of 0 locks vertical scrolling and any other value unlocks it; tab selections in
        // the pagers can unlock it again later.
        if (curPage == 0) {

            viewHolder.v_scroll_screen_layout.canScroll(false);
        } else {
            viewHolder.v_scroll_screen_layout.canScroll(true);
        }
    }

    /**
     * Serves a fixed, prebuilt list of fragments and shows or hides them through the child
     * fragment manager as pages enter or leave the pager.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;
        /**
         * Indexed by position in getPageTitle, so it must hold at least as many entries as
         * fragmentList or that call fails with ArrayIndexOutOfBoundsException.
         */
        private String[] title;
        /**
         * Kept so instantiateItem and destroyItem can start their own transactions on the same
         * manager the base adapter uses.
         */
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] title) {
            super(fm);
            this.fragmentList = fragmentList;
            this.title = title;
            this.fm = fm;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, not from the title array.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time a position is asked for, so per-fragment state
            // lives in that object for as long as the list holds it.
            return fragmentList.get(position);
        }

        /**
         * 每次显示就会调用
         */
        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The base class attaches or reuses the fragment for this position before the explicit
            // show.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Each call commits a separate transaction, which un-hides a fragment that destroyItem
            // hid earlier.
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        /**
         * 每次 滑动出指定的区域回调。
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The base destroyItem is not called, so the fragment is only hidden rather than
            // removed, and its saved state is not taken here.
            Fragment fragment = (Fragment) object;
            // The hide is committed on the same manager, and a later instantiateItem for this
            // position shows the fragment again.
            fm.beginTransaction().hide(fragment).commit();
        }
    }
}
