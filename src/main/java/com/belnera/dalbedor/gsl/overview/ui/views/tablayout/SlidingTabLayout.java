/*
 * Builds one TextView tab per ViewPager page inside a horizontal LinearLayout and keeps
 * mCurrentTab in step with the pager both ways: a tab click moves the pager, and the pager's
 * onPageSelected callback updates mCurrentTab. updateTabSelection is the one place that restyles
 * the tabs, scrolls the selected tab toward the centre and asks for a redraw. onDraw then paints
 * the indicator under whichever tab mCurrentTab names. setViewPager has to run before
 * setCurrentTab or any tab click, since both read mViewPager.
 */
package com.belnera.dalbedor.gsl.overview.ui.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.dalbedor.gsl.overview.ui.views.tablayout.listener.OnTabSelectListener;

/**
 * 可横向滑动的标签栏：标签文字取自 ViewPager 适配器的 getPageTitle，选中标签加粗变色并在下方画指示线，
 * 点击标签切换 ViewPager 的页，翻页时选中标签跟着变。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Selected tabs and the indicator share COLOR_SELECT; every other tab uses COLOR_UNSELECT.
     */
    private static final int COLOR_SELECT = Color.parseColor("#2f6bff");
    private static final int COLOR_UNSELECT = Color.parseColor("#4c5466");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * Index of the selected tab. If it points past the last tab, for example with an empty
     * adapter, getChildAt returns null and the scroll and indicator steps are skipped.
     */
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least this view's width when the tabs are narrower.
        // setWillNotDraw(false) makes sure onDraw runs so the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECT);
    }

    /** 绑定 ViewPager，按适配器的页标题生成标签 */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        // Removing first keeps a repeated setViewPager call from registering this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = dp(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager itself calls onPageSelected, which updates
                    // mCurrentTab and the styling, so the click only reports to the listener.
                    // Tapping the page already shown reports a reselect instead.
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Starts from the pager's current page, so binding a pager that is already on page 2
        // highlights tab 2.
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabSelection();
    }

    /**
     * Sets mCurrentTab directly as well as through the pager. This restyles the tabs even when the
     * pager is already on that page and sends no onPageSelected.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mViewPager.setCurrentItem(currentTab);
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECT : COLOR_UNSELECT);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null) {
            // Centres the selected tab in the visible width, clamped at 0. A tab at left 600 and
            // 200 wide, in a view 1080 wide, gives 600 - (1080 - 200) / 2 = 160.
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
        // Redraws so onDraw moves the indicator to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null && current.getWidth() > 0) {
            // The indicator covers the middle half of the tab and is 3 dp tall at the bottom edge.
            // A tab from 200 to 360 (width 160) gets a bar from 240 to 320.
            int left = current.getLeft() + current.getWidth() / 4;
            int right = current.getRight() - current.getWidth() / 4;
            canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), mIndicatorPaint);
        }
    }

    /**
     * Left empty, so the indicator jumps on selection rather than following a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5 = 8.75, truncated to 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
