/*
 * Adds nothing to ScrollView beyond three constructors that pass straight to the superclass, so it
 * behaves exactly like a plain ScrollView.
 */
package com.belnera.dalbedor.gsl.overview.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 概况各页里的滚动区域。页面在它的 touch 监听里用 canScrollVertically 判断内部能否继续滚动，
 * 再通过 EventBus 通知 OverviewFragment 锁定或放开整屏的上下翻页。
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
