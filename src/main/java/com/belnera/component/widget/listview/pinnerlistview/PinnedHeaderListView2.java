/*
 * A ListView that draws an extra header view, not one of its children, over its top edge. Measure
 * and layout size the header and place it at the top. After each layout and each scroll,
 * configureHeaderView asks the adapter for the state of the first visible position: hidden, shown
 * at the top, or pushed up by the row below it, which slides it up and fades it. dispatchDraw
 * draws the header after the rows so it sits over them. When the adapter does not implement
 * PinnedHeaderAdapter, configureHeaderView returns without doing anything.
 */
package com.belnera.component.widget.listview.pinnerlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带悬停分组头的ListView：顶部固定显示当前分组的头部，下一个分组顶上来时把它推上去
 */
public class PinnedHeaderListView2 extends ListView implements AbsListView.OnScrollListener {

    /**
     * 适配器提供每一行的悬停状态，并把分组信息填到头部视图
     */
    public interface PinnedHeaderAdapter {
        /**
         * The values getPinnedHeaderState may return for a position.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        /**
         * Receives an alpha from 0 to 255: 255 when the header is fully shown, and smaller as it
         * is pushed up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView2(Context context) {
        super(context);
        // Uses super because the overridden setOnScrollListener only stores the outside listener,
        // which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter sets this to null, which turns off the pinned header logic.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, so it can span the list's width
            // inside its padding.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Lays the header out again only when it has moved, instead of on every scroll
                // event.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The first visible row, whose bottom edge pushes the header up. It is null when
                // no rows are shown, and then the visibility flag is left unchanged.
                View firstView = getChildAt(0);
                if (firstView == null) {
                    break;
                }
                int bottom = firstView.getBottom();
                int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                // Example: with a 40 px header and the first row's bottom at 30, y is -10 and
                // alpha is 255 * 30 / 40 = 191. The zero-height check avoids dividing by zero.
                int alpha = mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the rows so it covers them; it is drawn only when the last
            // configureHeaderView left it visible.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is positioned before the outside listener is told about the scroll.
        configureHeaderView(firstVisibleItem);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
