/*
 * Lays its children out as full-screen pages stacked top to bottom and moves between them by
 * scrolling its own content. Once a vertical drag passes the touch slop, the layout takes the
 * gesture from its children. On release, fling speed or drag distance picks the neighbouring page,
 * and scrollToPage animates there with a Scroller stepped each frame by mScrollStep. mCurPage is
 * the shared state: onLayout realigns to it, the release logic measures from it, and scrollToPage
 * updates it and notifies the listener.
 */
package com.belnera.dalbedor.gsl.overview.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 整屏上下翻页的容器：每个子 View 占满一屏，竖直排列；手指上下拖动翻到上一页或下一页，
 * scrollToPage 直接跳到某一页。canScroll(false) 时不拦截触摸，交给页内的滚动控件处理。
 * 页码变化时回调 OnScrollPageChangedListener。
 */
public class VScrollScreenLayout extends ViewGroup {

    /** 翻页回调 */
    public interface OnScrollPageChangedListener {
        /**
         * page is the new 0-based index. It is reported only when it differs from the previous
         * one, and before any animation ends.
         */
        void onScroll(Context context, int page);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Four times the system minimum, so only a brisk flick turns a page without a drag of a third
     * of the height.
     */
    private final int mMinFlingVelocity;
    /**
     * Obtained lazily on the first touch event and recycled on release, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    private OnScrollPageChangedListener mListener;
    private boolean mCanScroll = true;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    /**
     * The index of the page last targeted; it changes when a scroll starts, not when it ends.
     */
    private int mCurPage;

    public VScrollScreenLayout(Context context) {
        this(context, null);
    }

    public VScrollScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VScrollScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnScrollPageChangedListener(OnScrollPageChangedListener listener) {
        mListener = listener;
    }

    /** 是否允许上下翻页 */
    public void canScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void scrollToPage(int page, boolean animate) {
        // Clamps the page into range; with no children, min gives -1 and max lifts it to 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int targetY = page * getHeight();
        if (!mScroller.isFinished()) {
            // Stopping a running animation keeps two scroller runs from competing.
            mScroller.abortAnimation();
        }
        if (animate) {
            mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 400);
            removeCallbacks(mScrollStep);
            postOnAnimation(mScrollStep);
        } else {
            scrollTo(0, targetY);
        }
        if (page != mCurPage) {
            mCurPage = page;
            if (mListener != null) {
                mListener.onScroll(getContext(), page);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to the container's full size, whatever the spec mode.
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts at i times the height; with a height of 1000, page 2 spans 2000 to
            // 3000.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        if (changed && mScroller.isFinished()) {
            // After a resize, the offset is rebuilt from mCurPage so the page stays aligned; this
            // is skipped mid-animation so the animation can finish.
            scrollTo(0, mCurPage * height);
        }
    }

    /** One frame of the page animation; runs until the scroller is done. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole gesture to the children, such as an inner scrolling
        // view.
        if (!mCanScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // A touch during an animation takes the gesture at once, so the moving page can be
                // caught.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Resetting mLastY stops the first drag step from jumping by the slop
                    // distance.
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanScroll) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls toward later pages.
                int dy = (int) (mLastY - event.getY());
                mLastY = event.getY();
                int maxY = Math.max(0, (getChildCount() - 1) * getHeight());
                scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int page = mCurPage;
                int height = Math.max(1, getHeight());
                // Negative velocity means an upward flick. For example, with height 900 on page 1
                // (offset 900), a release at scrollY 1250 is 350 past the page, more than 300, so
                // it goes to page 2. A release at 800 is only 100 short, so it settles back on
                // page 1.
                if (velocity < -mMinFlingVelocity || getScrollY() - mCurPage * height > height / 3) {
                    page = mCurPage + 1;
                } else if (velocity > mMinFlingVelocity || mCurPage * height - getScrollY() > height / 3) {
                    page = mCurPage - 1;
                }
                // scrollToPage clamps the result, so dragging past the first or last page snaps
                // back.
                scrollToPage(page, true);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
