/*
 * Shows two list pages, pending and sent, in a swipeable pager under a two-tab header, and keeps
 * the header styling, the selected index `cur` and the visible child in step. onCreateView
 * inflates the layout and binds the ViewHolder. initView then wires the tab clicks and builds the
 * pager through initViewPager, so it must run after onCreateView. Tab clicks and swipes both pass
 * through onPageSelected, which restyles the header and calls refreshData on the selected child.
 * setUserVisibleHint records visibility and, when shown, refreshes the child named by `cur`, which
 * needs the child fields that initViewPager assigns.
 */
package com.belnera.dalbedor.gsl.msg.ui.fragment;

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
     * Mirrors the last value passed to setUserVisibleHint; it is false until that method is first
     * called, and isShowing exposes it.
     */
    private boolean showing = false;
    public boolean isShowing() {
        return showing;
    }
    /**
     * Assigned once in onCreateView; every listener and initViewPager reach the header views and
     * pager through it.
     */
    ViewHolder viewHolder;
    /**
     * These two fields start as fresh instances but are reassigned in instantiateItem, so they
     * point at whichever instance the pager actually attached.
     */
    ApplyNoConfirmFragment applyNoConfirmFragment;//待确认Fragment
    ApplyConfirmFragment applyConfirmFragment;//已发送Fragment
    /**
     * Index 0 is the pending page and index 1 the sent page; getItem and getCount read this array
     * and instantiateItem writes back into it.
     */
    Fragment[] fragments;//集合


    /**
     * The header click handlers and onPageSelected assign this, and it starts at 0. setUserVisibleHint reads it
     * to choose which child to refresh.
     */
    int cur;//默认 待确认， 1 已发送

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes are not resolved against the container
        // passed in.
        View view = inflater.inflate(R.layout.fragment_msg, null);
        // Looks up all header views and the pager once, so later code never calls findViewById
        // again.
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // First tab: a dark 16sp bold label and a visible underline for this tab, a grey 14sp
        // normal label and a hidden underline for the other. If page 1 is showing,
        // setCurrentItem(0) changes the page, and onPageSelected repeats this styling and
        // refreshes the pending list. If page 0 is already showing, ViewPager reports no page
        // change, so nothing is refreshed.
        viewHolder.ll_dqsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_dqsh_line.setVisibility(View.VISIBLE);
                viewHolder.ll_xjfh_line.setVisibility(View.GONE);
                viewHolder.tv_dqsh.setTextColor(Color.parseColor("#030719"));
                viewHolder.tv_xjfh.setTextColor(Color.parseColor("#4c5466"));
                viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.viewPager_msg.setCurrentItem(0);
                cur = 0;
            }
        });
        // Mirror of the first tab's handler for page 1. It moves the pager to page 1 and sets cur
        // to 1.
        viewHolder.ll_xjfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_dqsh_line.setVisibility(View.GONE);
                viewHolder.ll_xjfh_line.setVisibility(View.VISIBLE);
                viewHolder.tv_xjfh.setTextColor(Color.parseColor("#030719"));
                viewHolder.tv_dqsh.setTextColor(Color.parseColor("#4c5466"));
                viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.viewPager_msg.setCurrentItem(1);
                cur = 1;
            }
        });
        // Builds the pager after the listeners are set, so a tab tap cannot reach a pager that has
        // no adapter.
        initViewPager(viewHolder);
    }

    /**
     * Nothing is loaded here; the children load through refreshData when they are selected or when
     * this fragment becomes visible.
     */
    @Override
    public void initData() {

    }

    private void initViewPager(final ViewHolder viewHolder) {

        applyNoConfirmFragment = new ApplyNoConfirmFragment();//待确认Fragment
        applyConfirmFragment = new ApplyConfirmFragment();//已发送Fragment
        fragments = new Fragment[]{applyNoConfirmFragment, applyConfirmFragment};
        viewHolder.viewPager_msg.setCanScroll(true);
        // A limit of 3 is more than the two pages, so once both children are created neither is
        // torn down by swiping.
        viewHolder.viewPager_msg.setOffscreenPageLimit(3);
        viewHolder.viewPager_msg.setCurrentItem(0);
        // FragmentPagerAdapter tags each child with the pager id and position in the activity's
        // FragmentManager, so a child restored under that tag is reused instead of the one from
        // getItem.
        viewHolder.viewPager_msg.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns an existing fragment with the matching tag if there is one, and
                // otherwise calls getItem. Writing the result back to the array and the typed
                // fields means refreshData reaches the instance that is on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                // Only two positions exist, so any position other than 0 is the sent page.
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
                // With two pages this is the same as cur = position; for example, swiping to page
                // 1 sets cur to 1 before the styling runs.
                cur = position == 0 ? 0 : 1;
                if (position == 0) {
                    viewHolder.ll_dqsh_line.setVisibility(View.VISIBLE);
                    viewHolder.ll_xjfh_line.setVisibility(View.GONE);
                    viewHolder.tv_dqsh.setTextColor(Color.parseColor("#030719"));
                    viewHolder.tv_xjfh.setTextColor(Color.parseColor("#4c5466"));
                    viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The selected child reloads every time its page is selected, whether by swipe
                    // or by a tab tap that changes the page.
                    applyNoConfirmFragment.refreshData();
                } else {
                    viewHolder.ll_dqsh_line.setVisibility(View.GONE);
                    viewHolder.ll_xjfh_line.setVisibility(View.VISIBLE);
                    viewHolder.tv_xjfh.setTextColor(Color.parseColor("#030719"));
                    viewHolder.tv_dqsh.setTextColor(Color.parseColor("#4c5466"));
                    viewHolder.tv_xjfh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    viewHolder.tv_xjfh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewHolder.tv_dqsh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    viewHolder.tv_dqsh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    applyConfirmFragment.refreshData();
                }
            }
        });
    }

    /**
     * Binds the header tabs, their labels and underlines, and the pager from the inflated root.
     * The casts require those ids to be these widget types in the layout.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_dqsh;
        public LinearLayout ll_dqsh_line;
        public LinearLayout ll_dqsh;
        public CustomTextView tv_xjfh;
        public LinearLayout ll_xjfh_line;
        public LinearLayout ll_xjfh;
        public FragmentViewPager viewPager_msg;
        public LinearLayout ll_select_firm;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_dqsh = (CustomTextView) rootView.findViewById(R.id.tv_dqsh);
            this.ll_dqsh_line = (LinearLayout) rootView.findViewById(R.id.ll_dqsh_line);
            this.ll_dqsh = (LinearLayout) rootView.findViewById(R.id.ll_dqsh);
            this.tv_xjfh = (CustomTextView) rootView.findViewById(R.id.tv_xjfh);
            this.ll_xjfh_line = (LinearLayout) rootView.findViewById(R.id.ll_xjfh_line);
            this.ll_xjfh = (LinearLayout) rootView.findViewById(R.id.ll_xjfh);
            this.ll_select_firm = (LinearLayout) rootView.findViewById(R.id.ll_select_firm);
            this.viewPager_msg = (FragmentViewPager) rootView.findViewById(R.id.viewPager_msg);
        }
    }
    /**
     * Only the true branch refreshes a child. For example, after the user taps the sent tab (cur =
     * 1), the fragment becoming visible again reloads applyConfirmFragment; hiding just clears
     * showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showing = isVisibleToUser;
            LogUtils.myI("111111111111111111111111111111","显示了111");
            if(cur==0){
                applyNoConfirmFragment.refreshData();
            }else{
                applyConfirmFragment.refreshData();
            }

        } else {
            showing = isVisibleToUser;
            LogUtils.myI("111111111111111111111111111111","隐藏了111");
        }
    }

}
