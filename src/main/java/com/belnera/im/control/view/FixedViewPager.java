/*
 * Wraps both touch entry points in a catch for IllegalArgumentException and returns false instead
 * of crashing, so the pager treats that event as neither handled nor intercepted.
 */
package com.belnera.im.control.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：多指缩放图片时 ViewPager 可能抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉该异常。
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other exception from the pager still
            // propagates.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
