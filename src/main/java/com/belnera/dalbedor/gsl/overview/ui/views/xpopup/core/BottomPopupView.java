/*
 * Wraps the inflated content in a FrameLayout pinned to the bottom of the full-screen popup. That
 * wrapper's measure step caps its height when a subclass overrides getMaxHeight with a positive
 * value.
 */
package com.belnera.dalbedor.gsl.overview.ui.views.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从底部弹出的弹窗：内容贴底显示，高度不超过 getMaxHeight()（0 为不限）。
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    protected int getMaxHeight() {
        return 0;
    }

    @Override
    protected void addInnerContent(View content) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // With a positive cap, the parent's height spec is replaced by AT_MOST cap. With
                // cap 800, content wanting 1200 px is measured at 800, while content wanting 500
                // px stays at 500.
                int maxHeight = getMaxHeight();
                if (maxHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        container.addView(content);
        // Full width, wrapped height and bottom gravity put the content on the bottom edge, with
        // the dim background showing above it.
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
