/*
 * Shows a messages screen with two tabs over a pager holding two child fragments. Each tab has a
 * label and an underline. Tapping a tab or swiping moves the pager. The page-change listener then
 * styles the selected tab and calls `refreshData` on that page's fragment. The view holder, the
 * two fragment fields and `cur` are shared by the click handlers, the pager listener and
 * `setUserVisibleHint`. `initView` needs `viewHolder`, which `onCreateView` creates.
 */
package com.belnera.dalbedor.sh.msg.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

public class MsgFragment extends BaseCommonFragment {

    /**
     * Set in `onCreateView` and null before it; `initView` and every listener read views through
     * it.
     */
    MsgFragment.ViewHolder viewHolder;
    /**
     * Replaced in `instantiateItem` by the fragment actually attached, so `refreshData` calls
     * reach the live page and not a discarded instance.
     */
    ApplyNoConfirmFragment applyNoConfirmFragment;
    ApplyConfirmFragment applyConfirmFragment;
    /**
     * Page list of the pager: index 0 is the no-confirm fragment, index 1 the confirm fragment.
     * Its length is the page count.
     */
    Fragment[] fragments;
    /**
     * Index of the last selected page, written by `onPageSelected`. It starts at 0, which matches
     * the pager's first page, and `setUserVisibleHint` uses it to pick the fragment to refresh.
     */
    int cur;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, null);
        viewHolder = new ViewHolder(view);
        // The title is fixed text here, not taken from a resource.
        viewHolder.tv_title.setText("消息");


        return view;
    }

    @Override
    public void initView() {
        // First tab: underline shown, 16sp bold and colour "#030719" for this label, while the
        // other label returns to 14sp normal and "#4c5466".
        viewHolder.ll_dqsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_dqsh_line.setVisibility(View.VISIBLE);
                viewHolder.ll_xjfh_line.setVisibility(View.GONE);

                viewHolder.tv_dqsh.setTextColor(Color.parseColor("#030719"));
                viewHolder.tv_xjfh.setTextColor(Color.parseColor("#4c5466"));

                viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // `ViewPager` only calls `onPageSelected` when the page actually changes. Tapping
                // the tab that is already selected restyles it but refreshes no data.
                viewHolder.viewPager_msg.setCurrentItem(0);

            }
        });

        // Mirror of the first tab handler for page 1.
        viewHolder.ll_xjfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_dqsh_line.setVisibility(View.GONE);
                viewHolder.ll_xjfh_line.setVisibility(View.VISIBLE);

                viewHolder.tv_xjfh.setTextColor(Color.parseColor("#030719"));
                viewHolder.tv_dqsh.setTextColor(Color.parseColor("#4c5466"));

                viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                viewHolder.viewPager_msg.setCurrentItem(1);

            }
        });

        initViewPager(viewHolder);

    }



    @Override
    public void initData() {

    }

    private void initViewPager(final ViewHolder viewHolder) {
        applyNoConfirmFragment = new ApplyNoConfirmFragment();
        applyConfirmFragment = new ApplyConfirmFragment();

        fragments = new Fragment[]{applyNoConfirmFragment, applyConfirmFragment};
        viewHolder.viewPager_msg.setCanScroll(true);
        // A limit of 3 exceeds the 2 pages, so neither child fragment is destroyed when
        // off-screen, and both stay reachable for `refreshData`.
        viewHolder.viewPager_msg.setOffscreenPageLimit(3);
        viewHolder.viewPager_msg.setCurrentItem(0);
        // The adapter uses the activity's fragment manager, so the child pages are registered
        // there rather than under this fragment.
        viewHolder.viewPager_msg.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // `FragmentPagerAdapter` calls this only when its fragment manager holds no
                // fragment for the position yet.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the manager already holds a fragment for this position, for example after
                // recreation, the base class returns that one instead of the `getItem` instance.
                // Writing it back keeps `fragments` and the typed fields pointing at what is on
                // screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                // Any position other than 0 is treated as the confirm page, which holds because
                // there are exactly two pages.
                if (position == 0) {
                    applyNoConfirmFragment = (ApplyNoConfirmFragment) fragment;
                } else {
                    applyConfirmFragment = (ApplyConfirmFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        viewHolder.viewPager_msg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Remembered so that a later `setUserVisibleHint(true)` refreshes the same page.
                cur = position;
                if (position == 0) {
                    viewHolder.ll_dqsh_line.setVisibility(View.VISIBLE);
                    viewHolder.ll_xjfh_line.setVisibility(View.GONE);

                    viewHolder.tv_dqsh.setTextColor(Color.parseColor("#030719"));
                    viewHolder.tv_xjfh.setTextColor(Color.parseColor("#4c5466"));

                    viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // Each selection refreshes the chosen page's data, in addition to the
                    // restyling above.
                    applyNoConfirmFragment.refreshData();

                } else {
                    viewHolder.ll_dqsh_line.setVisibility(View.GONE);
                    viewHolder.ll_xjfh_line.setVisibility(View.VISIBLE);

                    viewHolder.tv_xjfh.setTextColor(Color.parseColor("#030719"));
                    viewHolder.tv_dqsh.setTextColor(Color.parseColor("#4c5466"));

                    viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    applyConfirmFragment.refreshData();
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.myI("111111111111111111111111111111", "显示了111");
            if (cur == 0) {
                applyNoConfirmFragment.refreshData();
            }else {
                applyConfirmFragment.refreshData();
            }

        } else {
            LogUtils.myI("111111111111111111111111111111", "隐藏了111");
        }
    }

    /**
     * Looks up each view once from the inflated layout. Each cast assumes the layout declares that
     * widget type, and an id absent from the layout yields null.
     */
    static
    class ViewHolder {
        View view;
        CustomTextView tv_title;
        CustomTextView tv_dqsh;
        LinearLayout ll_dqsh_line;
        LinearLayout ll_dqsh;
        CustomTextView tv_xjfh;
        LinearLayout ll_xjfh_line;
        LinearLayout ll_xjfh;
        LinearLayout ll_select_firm;
        FragmentViewPager viewPager_msg;

        ViewHolder(View v) {

            this.view = v;
            tv_title = (CustomTextView) view.findViewById(R.id.tv_title);
            tv_dqsh = (CustomTextView) view.findViewById(R.id.tv_dqsh);
            ll_dqsh_line = (LinearLayout) view.findViewById(R.id.ll_dqsh_line);
            ll_dqsh = (LinearLayout) view.findViewById(R.id.ll_dqsh);
            tv_xjfh = (CustomTextView) view.findViewById(R.id.tv_xjfh);
            ll_xjfh_line = (LinearLayout) view.findViewById(R.id.ll_xjfh_line);
            ll_xjfh = (LinearLayout) view.findViewById(R.id.ll_xjfh);
            ll_select_firm = (LinearLayout) view.findViewById(R.id.ll_select_firm);
            viewPager_msg = (FragmentViewPager) view.findViewById(R.id.viewPager_msg);
        }
    }
}
