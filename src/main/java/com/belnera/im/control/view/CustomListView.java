/*
 * A ListView that keeps track of its own scroll state and passes scroll callbacks on to an
 * optional outside listener. It can also drive itself to the last item. The view registers itself
 * as its own scroll listener, so onScrollStateChanged keeps scrollState current whatever the
 * caller sets. scrollToBootom first calls stopSrcoll, which ends a running fling through reflected
 * AbsListView internals when scrollState is not idle. It then runs a timer that reselects the last
 * item until isBootom holds. The reflected field and method are looked up once, in the static
 * block, and shared by every instance.
 */
package com.belnera.im.control.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <pre>
 *     desc : 自定义ListView
 * </pre>
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private CountDownTimer countDownTimer;
    private WeakReference<Context> contextWeakReference;
    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so stopSrcoll does nothing until a scroll state
     * change has been reported.
     */
    private int scrollState = 0;
    private OnScrollListener scrollListener = null;

    /**
     * If the field lookup succeeds but the method lookup fails, this stays set while
     * mFlingEndMethod is null, and stop checks only the method.
     */
    private static Field mFlingEndField = null;
    private static Method mFlingEndMethod = null;

    //反射字段 mFlingRunnable 和其中的 endFling 方法,用于停止 fling 状态
    static {
        try {
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);

            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
        } catch (Exception e) {
            mFlingEndMethod = null;
        }
    }

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 数据变化时自动滚动到底部
         */
        setTranscriptMode(1);
        // Held weakly so the timer ticks can tell when the context has been cleared and stop
        // reselecting.
        contextWeakReference = new WeakReference<Context>(context);
        super.setOnScrollListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
        // The caller's listener is kept and this view registers itself, so scrollState is recorded
        // before forwarding. The constructor also registers this view, so scrollState is tracked
        // even when no listener is set.
        super.setOnScrollListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != this.scrollListener) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Stored after the outside listener has been called; stopSrcoll reads it.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != this.scrollListener) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void scrollToBootom() {

            stopSrcoll();

        if (countDownTimer == null) {
            // A 1000 ms timer with a 50 ms interval gives about 20 ticks. It is created once and
            // reused by later calls.
            countDownTimer = new CountDownTimer(1000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick selects the last item again until isBootom holds or the context is
                    // gone, then cancels the timer early.
                    if (!isBootom() && contextWeakReference.get() != null) {
                        setSelection(getCount() - 1);
                    } else {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        if (contextWeakReference.get() != null) {
            // Cancelling before start restarts the one-second window if a call comes while the
            // timer is still running. Nothing starts once the context has been cleared.
            countDownTimer.cancel();
            countDownTimer.start();
        }

    }

    /**
     * True only when the last adapter item is the last visible one and its child's bottom equals
     * getHeight(). An empty list returns false.
     */
    public boolean isBootom() {
        boolean result = false;

        int last = getLastVisiblePosition();
        int count = getCount();
        if (count > 0 && last == count - 1) {
            View view = getChildAt(getChildCount() - 1);
            if (view != null && getHeight() == view.getBottom())
                result = true;
        }

        return result;
    }

    /**
     * The last item is attached when child count plus first position equals the total. For
     * example, with 20 items, first position 15 and 5 children, 15 + 5 = 20, so child index 20 -
     * 15 - 1 = 4, the last child, is checked. With an empty list the index is -1, getChildAt
     * returns null and the result is false.
     */
    public boolean isBootom2() {
        boolean isBottom = false;
        int visibePosition = getChildCount();
        int visibilityFirst = getFirstVisiblePosition();
        int allCount = getCount();
        if (visibePosition + visibilityFirst == allCount) {
            View view = getChildAt(allCount - visibilityFirst - 1);
            if (view != null && view.getBottom() == getHeight()) {
                isBottom = true;
            }
        }
        return isBottom;
    }

    public boolean isTop() {
        boolean isTop = false;
        int visibePosition = getChildCount();
        int visibilityFirst = getFirstVisiblePosition();
        // The list is at the top only if at least one child exists, position 0 is first, and that
        // child is not scrolled above the top edge.
        if (visibePosition > 0 &&
                visibilityFirst == 0 && getChildAt(0).getTop() >= 0)
            isTop = true;
        return isTop;
    }


    public void stopSrcoll() {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            stop(this);
        }
    }

    /**
     * This method is static and works on any ListView. It reads that list's mFlingRunnable and
     * calls endFling on it. If the runnable is null or the call fails, the empty catch absorbs the
     * exception and nothing happens.
     */
    public static void stop(ListView list) {
        if (mFlingEndMethod != null) {
            try {
                Object fling = mFlingEndField.get(list);
                mFlingEndMethod.invoke(fling);
            }
            catch (Exception e) {
            }
        }
    }
}
