/*
 * Measures the grid at the full height of its rows, the same way NoScrollGridView does, and also
 * swallows drag events so the grid never scrolls.
 */
package com.belnera.component.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的GridView（日历格子用）：按全部内容的高度测量，且不响应滑动
 */
public class NoScrollGridView3 extends GridView {

    public NoScrollGridView3(Context context) {
        super(context);
    }

    public NoScrollGridView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_MOVE is consumed before super sees it, so neither the grid nor its items
        // receive drags. Down and up events still pass through, so taps reach the items.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
