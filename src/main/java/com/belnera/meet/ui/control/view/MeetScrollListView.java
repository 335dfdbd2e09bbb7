/*
 * A ListView that measures itself tall enough for every row, so that an enclosing scroll container
 * does all the scrolling.
 */
package com.belnera.meet.ui.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：按全部条目的高度测量，不再自己滚动
 */
public class MeetScrollListView extends ListView {

    public MeetScrollListView(Context context) {
        super(context);
    }

    public MeetScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits; with
        // AT_MOST the list measures its full content height instead of a single row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
