/*
 * Two-tab screen that pages between a member overview fragment and a member additions fragment
 * through a SlidingTabLayout linked to a ViewPager. Reselecting a tab reloads that tab's data.
 * When this fragment becomes visible, the additions tab is reloaded if the last reselected tab was
 * not 0. The adapter swaps its list entries and the outer fields for the instances the
 * FragmentManager actually returns, so those reload calls reach the pages that are shown.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.SlidingTabLayout;
import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.listener.OnTabSelectListener;
import com.belnera.dalbedor.sh.overview.ui.fragment.overview.MemberAddFragment;
import com.belnera.dalbedor.sh.overview.ui.fragment.overview.MemberOverviewFragment;
import com.belnera.component.base.fragment.BaseCommonFragment;

import java.util.ArrayList;
import java.util.List;

public class OverviewFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    MemberOverviewFragment memberOverviewFragment;
    MemberAddFragment memberAddFragment;
    private String[] mTitle = new String[]{"会员概况", "会员新增"};
    /**
     * Index of the last reselected tab; only onTabReselect changes it, and plain tab selection
     * leaves it as it is.
     */
    int cur = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview_sh, null);
        viewHolder = new ViewHolder(view);
        // New instances are made on each view creation; instantiateItem may later replace them
        // with fragments the manager already holds.
        memberOverviewFragment = new MemberOverviewFragment();
        memberAddFragment = new MemberAddFragment();
        return view;
    }

    @Override
    public void initView() {

        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(memberOverviewFragment);
        mFragments.add(memberAddFragment);
        // Pages are added through the host activity's support FragmentManager.
        MyPagerAdapter mAdapter = new MyPagerAdapter(mContext.getSupportFragmentManager(), mFragments, mTitle);
        viewHolder.vp.setAdapter(mAdapter);
        viewHolder.tb.setViewPager(viewHolder.vp);
        //设置 默认选中
        viewHolder.tb.setCurrentTab(0);

        viewHolder.tb.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                    }

                    @Override
                    public void onTabReselect(int position) {
                        // Example: reselecting tab 1 sets cur to 1 and reloads additions;
                        // reselecting tab 0 reloads the overview.
                        cur = position;
                        if (cur == 0) {
                            memberOverviewFragment.getData();
                        } else {
                            memberAddFragment.getData();
                        }

                    }
                }

        );

    }

    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: after tab 1 was reselected, becoming visible again calls
        // memberAddFragment.getData(); while cur is 0 nothing is reloaded.
        if (isVisibleToUser && cur != 0) {
            memberAddFragment.getData();
        }
    }



    private class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private String title[];
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] title) {
            super(fm);
            this.fragmentList = fragmentList;
            this.title = title;
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by page, so the array and the fragment list both hold two
            // entries.
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment that already exists in the manager instead of
            // calling getItem. Storing it keeps the list and the fields pointing at the live page.
            // Any position other than 0 is cast to MemberAddFragment.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, f);
            if (position == 0) {
                memberOverviewFragment = (MemberOverviewFragment) f;
            } else {
                memberAddFragment = (MemberAddFragment) f;
            }
            return f;
        }
    }

    public static class ViewHolder {
        public View rootView;
        public ViewPager vp;
        public SlidingTabLayout tb;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // Looks up the pager and the tab strip in the inflated layout by id.
            this.vp = (ViewPager) rootView.findViewById(R.id.vp);
            this.tb = (SlidingTabLayout) rootView.findViewById(R.id.tb);

        }

    }
}
