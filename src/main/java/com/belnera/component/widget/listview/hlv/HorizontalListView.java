/*
 * A horizontal list that creates a view for every adapter item at once and lays them side by side
 * at their measured widths. It scrolls by moving all children left by mScrollX and laying them out
 * again. A GestureDetector fed from dispatchTouchEvent turns drags into scrollToX calls, flings
 * into a Scroller run that computeScroll advances each frame, and confirmed taps into item clicks
 * found by hit-testing the children. mMaxScrollX, set in onLayout, bounds every scroll position,
 * and any adapter data change rebuilds all children and scrolls back to the start.
 */
package com.belnera.component.widget.listview.hlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排列，可左右拖动和快速滑动，点击回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The number of pixels the content is shifted left. scrollToX keeps it between 0 and
     * mMaxScrollX.
     */
    private int mScrollX;
    /**
     * The total width of the children minus the inner width, recomputed on each layout. It is 0
     * when the content fits.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetChildren();
        }

        @Override
        public void onInvalidated() {
            resetChildren();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling. Returning true makes the down event count as handled,
                // so the rest of the gesture keeps coming to this view.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so it is positive when the
                // finger moves left. Example: a 30 px move left with mScrollX at 100 gives 130.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling, which has negative velocity,
                // must increase mScrollX. The Scroller is bounded to 0 through mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The child index is used as the position. It matches the adapter position because
                // resetChildren adds exactly one child per item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        OnItemClickListener l = getOnItemClickListener();
                        if (l != null) {
                            l.onItemClick(HorizontalListView.this, child, i, mAdapter.getItemId(i));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        resetChildren();
    }

    private void resetChildren() {
        removeAllViewsInLayout();
        mScrollX = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // A null convertView means every item gets a newly created view, with no
                // recycling.
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout request for each child; a single requestLayout
                // follows the loop.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported, so the position is ignored.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's size from the specs. Children are then bounded by that height,
        // using AT_MOST unless the parent left the height UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only an explicit positive width is used exactly. WRAP_CONTENT, MATCH_PARENT and 0
            // all measure without a width limit.
            int childWidthSpec = child.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // A height that is not exact wraps the tallest child plus the vertical padding; the width
        // stays as super set it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - mScrollX;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
            total += w;
        }
        // Example: children totaling 900 px in a 400 px view with no padding give a maximum scroll
        // of 500.
        mMaxScrollX = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToX(int x) {
        // Clamps using the bound from the last layout. The new position takes effect at the next
        // onLayout.
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, each frame moves to its current x and schedules the
        // next frame.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event even when a child has handled it, so a drag that starts on
        // a child still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the gesture coming here when no child takes the down event.
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
