/*
 * Hosts two tabs in a ViewPager with a SlidingTabLayout: position 0 is a GroupQueryFragment and
 * position 1 is a ShTypeQueryFragment, titled from mTitle. cur tracks the selected page. Selecting
 * a page, or this fragment becoming visible, calls RefreshData on the fragment at cur, so a tab
 * reloads from page 1 each time it is shown. The search icon opens ShSearchActivity.
 */
package com.belnera.dalbedor.sh.member.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.SlidingTabLayout;
import com.belnera.dalbedor.sh.member.ui.activity.ShSearchActivity;
import com.belnera.component.base.fragment.BaseCommonFragment;

import java.util.ArrayList;

public class MemberFragment extends BaseCommonFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_sh, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Null until initView runs. setUserVisibleHint(true) calls into them, so it needs initView to
     * have run first.
     */
    GroupQueryFragment groupQueryFragment;
    ShTypeQueryFragment shTypeQueryFragment;
    ViewHolder viewHolder;
    /**
     * getCount and getPageTitle read this array, so it must stay the same length and order as
     * mFragments.
     */
    private String[] mTitle = {"分组查询","类型查询"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    @Override
    public void initView() {
        viewHolder = new ViewHolder(mRootView);
        groupQueryFragment = new GroupQueryFragment();
        shTypeQueryFragment = new ShTypeQueryFragment();

        mFragments.add(groupQueryFragment);
        mFragments.add(shTypeQueryFragment);

        // getItem returns the instances created above, not new ones, so the refresh calls below
        // reach the fragments the pager actually shows.
        viewHolder.vp.setAdapter(new FragmentPagerAdapter(mContext.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }
        });
        viewHolder.tb.setViewPager(viewHolder.vp);

        // Starts on the first tab, which matches the initial cur of 0.
        viewHolder.tb.setCurrentTab(0);

        viewHolder.iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShSearchActivity.launcherActivity(mContext);
            }
        });
        viewHolder.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position lets setUserVisibleHint refresh the same tab later.
                // Position 0 refreshes the group list, and any other position refreshes the type
                // list.
                cur=position;
                if (cur ==0){
                    groupQueryFragment.RefreshData();
                }else {
                    shTypeQueryFragment.RefreshData();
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
     * Index of the selected pager page. It is 0 until onPageSelected reports a change.
     */
    int cur = 0;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (cur ==0){
                groupQueryFragment.RefreshData();
            }else {
                shTypeQueryFragment.RefreshData();
            }
        }
    }

    /**
     * Holds the pager (vp2), the tab strip (tb2) and the search icon found in fragment_member_sh.
     */
    public static class ViewHolder {
        public View rootView;
        public ViewPager vp;
        public SlidingTabLayout tb;
        public ImageView iv_search;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            vp = (ViewPager) rootView.findViewById(R.id.vp2);
            tb = (SlidingTabLayout) rootView.findViewById(R.id.tb2);
            iv_search = (ImageView) rootView.findViewById(R.id.iv_search);

        }

    }
}
