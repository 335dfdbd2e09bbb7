/*
 * Builds a vertical layout of a tab indicator, a one-pixel divider and a ViewPager of fragments
 * from a list of titles and a fragment list of the same length. setTabAndFragmentMap clears any
 * earlier children and calls initLayout only when both lists are non-empty and equal in size.
 * Until then viewPager and viewPagerIndicator are null, so setTitleText and getCurrentPosition
 * need a built layout, while setTab, setTabUnReads and setOnPageChangeListener do nothing. The
 * pager's touch overrides read isCanScroll on every event, and it starts false, so swiping between
 * pages stays off until setCanScroll(true).
 */
package com.belnera.component.widget.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;

import java.util.List;

public class TabAndListView extends LinearLayout
{
    public IndicatorView viewPagerIndicator;

    private ViewPager viewPager;

    private List<Fragment> fragmentList;

    private List<String>                  tabTitleList;
    private int                           indicatorHight = DensityUtil.dp2px(40);
    private FragmentActivity              context;
    private boolean                       isCanScroll;

    public TabAndListView(Context context)
    {
        this(context, null);
    }

    public TabAndListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // initLayout needs getSupportFragmentManager, so any other Context fails here at
        // construction, including when the view is inflated from XML.
        if (!(context instanceof FragmentActivity)) throw new RuntimeException("使用TabAndListView,上下文必须是FragmentActivity或其子类");
        this.context = (FragmentActivity) context;
        // Vertical orientation stacks the indicator, the divider and the pager from top to bottom.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setTabAndFragmentMap(List<String> tabNameList, List<Fragment> fragmentList)
    {
        // The lists are stored before they are checked, so getTabSize reports the new list even
        // when the layout is not rebuilt.
        this.tabTitleList = tabNameList;
        this.fragmentList = fragmentList;

        // Clearing first stops a second call from stacking another indicator and pager. If the new
        // lists are then rejected, the view stays empty, but the two fields still point at the
        // removed views.
        if (getChildCount() > 0)
        {
            removeAllViews();
        }

        // Only build the layout when both lists are non-empty and of equal size
        if (tabNameList == null || tabNameList.size() <= 0 || fragmentList == null || fragmentList.size() <= 0) return;
        // For example, three titles and two fragments leave the view empty.
        if (tabNameList.size() != fragmentList.size()) return;

        initLayout();
    }

    /**
     * Only positions from 0 up to count - 1 switch the page. Out-of-range values are
     * ignored, as is any call made before the layout is built.
     */
    public void setTab(int position)
    {
        if (position >= 0 && viewPager != null)
        {
            if (position < viewPager.getAdapter().getCount())
            {
                viewPager.setCurrentItem(position);
            }
        }
    }

    private void initLayout()
    {
        viewPagerIndicator = new IndicatorView(context);
        viewPagerIndicator.setOrientation(LinearLayout.HORIZONTAL);

        viewPagerIndicator.setTabItemTitles(tabTitleList);

        addView(viewPagerIndicator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anonymous subclass reads the outer isCanScroll at event time. Returning false from
        // both overrides means the pager neither intercepts nor consumes drags while scrolling is
        // off.
        viewPager = new ViewPager(context)
        {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent arg0)
            {
                if (isCanScroll)
                {
                    return super.onInterceptTouchEvent(arg0);
                } else
                {
                    return false;
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent arg0)
            {
                if (isCanScroll)
                {
                    return super.onTouchEvent(arg0);
                } else
                {
                    return false;
                }
            }
        };
        // Keeps up to three pages on each side of the current page alive, so with four tabs every
        // fragment stays created.
        viewPager.setOffscreenPageLimit(3);
        // FragmentPagerAdapter builds fragment tags from the container id, and the pager saves its
        // state under it, so the pager needs a fixed id.
        viewPager.setId(R.id.tab_listview_viewpager);
        // A height of 0 with weight 1 lets the pager fill whatever space is left below the
        // indicator.
        addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Index 1 puts the one-pixel divider between the indicator at index 0 and the pager, which
        // moves to index 2.
        addView(View.inflate(context, R.layout.view_line, null), 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1));

        // Item ids follow the fragment instance, so a new list's fragments get new tags instead of
        // the earlier list's fragments being found and reattached.
        viewPager.setAdapter(new FragmentPagerAdapter(context.getSupportFragmentManager())
        {
            @Override
            public long getItemId(int position)
            {
                return System.identityHashCode(fragmentList.get(position));
            }
            @Override
            public Fragment getItem(int position)
            {
                return fragmentList.get(position);
            }

            @Override
            public int getCount()
            {
                return fragmentList != null ? fragmentList.size() : 0;
            }
        });
        // Binds the indicator to the pager and starts it on the first tab.
        viewPagerIndicator.setViewPager(viewPager, 0);
    }

    public boolean isCanScroll()
    {
        return isCanScroll;
    }

    /**
     * Does nothing before the layout has been built.
     */
    public void setTabUnReads(int index, int count)
    {
        if (viewPagerIndicator != null)
            viewPagerIndicator.setUnRead(index,count);
    }

    public void setOnPageChangeListener(IndicatorView.PageChangeListener listener)
    {
        if (viewPagerIndicator != null)
            viewPagerIndicator.setOnPageChangeListener(listener);
    }

    /**
     * viewPagerIndicator is null until a valid pair of lists has been set, so setTabAndFragmentMap
     * must have built the layout before this is called.
     */
    public void setTitleText(int index, String text)
    {
        viewPagerIndicator.setTitleText(index, text);
    }

    public void setCanScroll(boolean isCanScroll)
    {
        this.isCanScroll = isCanScroll;
    }

    /**
     * Same precondition as setTitleText, because viewPager is null before the layout is built.
     */
    public int getCurrentPosition()
    {
        return viewPager.getCurrentItem();
    }

    public int getTabSize()
    {
        return fragmentList == null ? 0 : fragmentList.size();
    }

}
