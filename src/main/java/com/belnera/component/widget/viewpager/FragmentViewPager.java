/*
 * A ViewPager whose swipe paging can be switched off. With isCanScroll false, both touch handlers
 * return false without calling the base class, so drags neither turn pages nor get consumed.
 * setCurrentItem still changes pages.
 */
package com.belnera.component.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动翻页的ViewPager（setCurrentItem仍然可以切换页面）
 */
public class FragmentViewPager extends ViewPager {

    /**
     * Defaults to true, so swiping works until setCanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
