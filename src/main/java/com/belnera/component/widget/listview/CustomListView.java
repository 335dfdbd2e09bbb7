/*
 * Adds a pull-to-refresh header as the list's first header view. Its visible size is the height in
 * its layout params. Moves at the top of the list change that height by the finger distance
 * divided by 1.8. Releasing past the 50 dp content height enters the refreshing state and calls
 * onRefresh; otherwise the header collapses. setState maps the three states to the header's text
 * and spinner. The list registers itself as its own scroll listener and forwards events to any
 * listener given through setOnScrollListener.
 */
package com.belnera.component.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：第0行是刷新头（所以数据第i项在第i+1行），
 * 下拉超过刷新头高度松手后进入刷新状态并回调onRefresh，stopRefresh收起刷新头。
 * 加载更多由使用者在OnScrollListener里自行判断后回调。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this value. Example: a 90 px drag changes the header height by
     * 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉的阻尼
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * -1 means no gesture is being tracked. Down sets it, and any action other than down or move
     * resets it.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * The content height, 50 dp in pixels. It is the threshold for the ready state and the height
     * kept while refreshing.
     */
    private int mHeaderViewHeight;
    private int mState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullLoading;

    public CustomListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls super directly because this class's own setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);
        mHeaderViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the content pinned to the header's bottom edge, so it comes into
        // view from below as the header grows from 0.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        int progressSize = mHeaderViewHeight / 2;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.GRAY);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderText.setText("下拉刷新");
        mHeaderContent.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeaderViewHeight));
        // The header starts at height 0, collapsed.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space. Growing the header and entering the refreshing
        // state on release are also gated on this flag in onTouchEvent.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 结束刷新，收起刷新头
     */
    public void stopRefresh() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        mPullLoading = false;
    }

    /**
     * 主动触发一次刷新：展开刷新头并回调onRefresh
     */
    public void activeRefresh() {
        // Returns early while already refreshing, so onRefresh is not called twice for one
        // refresh.
        if (mState == STATE_REFRESHING) {
            return;
        }
        // Jumps to row 0, the header, so the expanded header is on screen.
        setSelection(0);
        setVisibleHeight(mHeaderViewHeight);
        setState(STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText("正在加载...");
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("下拉刷新");
                break;
        }
    }

    private int getVisibleHeight() {
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Clamps to 0 when an upward drag is larger than the current height.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Changes the height by delta, then chooses ready when the header is taller than the content
     * and normal otherwise; during a refresh the state is left alone. Example: with a 100 px
     * content height, a height of 120 gives ready. setSelection(0) keeps the header at the top
     * while it changes.
     */
    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) delta + getVisibleHeight());
        if (mEnablePullRefresh && mState != STATE_REFRESHING) {
            setState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        // While refreshing, the header settles at the full content height; otherwise it collapses
        // to 0.
        if (mState == STATE_REFRESHING) {
            setVisibleHeight(mHeaderViewHeight);
        } else {
            setVisibleHeight(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the first event seen is not a down, its position becomes the reference, so the first
        // move gives no jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only while row 0 is the first visible row. It grows on a
                // downward move, or shrinks on an upward move while still pulled open.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            // Any action other than down and move, such as up or cancel, ends the gesture.
            // Releasing in the ready state starts a refresh before the header settles.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && mState == STATE_READY) {
                        setState(STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // super still receives every event, so normal list scrolling and item clicks keep working
        // during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 内部监听保留，外部监听由内部转发
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 列表项点击（ListView.setOnItemClickListener 可直接使用）。
     */
    public interface OnItemClickListener extends android.widget.AdapterView.OnItemClickListener {
        /**
         * Receives the same arguments as onItemClick. The default method forwards to it, so an
         * implementation can be passed straight to ListView.setOnItemClickListener. Positions
         * count the refresh header as row 0.
         */
        void onItemClicked(android.widget.AdapterView<?> parent, View view, int position, long id);

        @Override
        default void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            onItemClicked(parent, view, position, id);
        }
    }
}
