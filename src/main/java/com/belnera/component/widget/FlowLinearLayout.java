package com.belnera.component.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 根据文本总宽度判断 Tag 是否需要换行
 */
public class FlowLinearLayout extends LinearLayout {
    private Context context;
    private boolean lineFeed = false;
    private int width;
    private int index = -1;

    public FlowLinearLayout(Context context) {
        this(context, null);
    }

    public FlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Content width, known only after the first measure; before that it is 0 and setTexts
        // reports overflow at the first text.
        width = widthSize - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Sums text widths at 18 px with no spacing between tags; index becomes the first text that
     * crosses the width, or stays -1. The flags are cleared on each call, so a later call that fits
     * reports no line feed.
     */
    public void setTexts(String... texts) {
        float measureText = 0;
        lineFeed = false;
        index = -1;
        for (int i = 0; i < texts.length; i++) {
            Paint paint = new Paint();
            paint.setTextSize(18);
            float textSize = paint.measureText(texts[i]);
            measureText += textSize;
            if (measureText > width) {
                lineFeed = true;
                index = i;
                break;
            }
        }
    }

    public boolean isLineFeed() {
        return lineFeed;
    }

    public int getIndex() {
        return index;
    }

}
