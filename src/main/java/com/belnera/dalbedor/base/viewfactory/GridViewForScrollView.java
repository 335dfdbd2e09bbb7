/*
 * Adds only the three standard view constructors to NoScrollGridView, so the grid can be declared
 * in XML under this name. All measuring and scrolling behaviour comes from NoScrollGridView.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.util.AttributeSet;

import com.belnera.component.widget.gridview.NoScrollGridView;

/**
 * 放在ScrollView中的GridView：按全部内容的高度测量，自身不滚动（即NoScrollGridView）
 */
public class GridViewForScrollView extends NoScrollGridView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
