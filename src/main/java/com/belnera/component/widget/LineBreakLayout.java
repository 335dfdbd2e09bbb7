/*
 * Arranges the children left to right in rows. A new row starts when the next child's width plus
 * its margins would overflow the width inside the padding; when autoBreakLine is false, all
 * children stay in one row. onMeasure and onLayout apply the same row-breaking rule to the
 * children's measured sizes, and onLayout relies on the sizes onMeasure left on each child. Each
 * row is as tall as its tallest child including margins, and rows stack with no gap between them.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子View从左到右排列，一行放不下时换到下一行；
 * 不自动换行时所有子View排在一行。可设置每行在父布局中水平居中。
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * When false, the break test in both passes is never true, so every visible child goes into a
     * single row however wide it gets.
     */
    private boolean autoBreakLine = true;
    /**
     * Read only in onLayout, so toggling it moves the rows but never changes the measured size.
     */
    private boolean centerInParent = false;

    public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoBreakLine(boolean autoBreakLine) {
        this.autoBreakLine = autoBreakLine;
        // Both setters request a new pass because the flags are read only while measuring and
        // laying out.
        requestLayout();
    }

    public void setCenterInParent(boolean centerInParent) {
        this.centerInParent = centerInParent;
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for plain LayoutParams makes addView convert them through
     * generateLayoutParams(p), so the MarginLayoutParams casts in childWidth and childHeight
     * always succeed.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Width a child takes up in its row, margins included; it is meaningful only after the child
     * has been measured.
     */
    private int childWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int childHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every child stays in one row. Example: widthSize
        // 300 with 10 px padding on each side leaves 280.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is passed as 0, so each child may be as wide as the whole content area no
            // matter how much of its row is already filled.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int cw = childWidth(child);
            int ch = childHeight(child);
            // The lineWidth > 0 check puts a child wider than the available width alone on its own
            // row, instead of leaving an empty row before it. Example: with 280 available and 200
            // used, a 100 px child gives 300 > 280, so the row closes and that child starts the
            // next row.
            if (autoBreakLine && lineWidth > 0 && lineWidth + cw > available) {
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row never reaches the break test, so its width and height are added here. With
        // no visible children both stay 0 and the size is just the padding.
        maxWidth = Math.max(maxWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY keeps the given width. AT_MOST takes the widest row plus padding, capped at the
        // limit. UNSPECIFIED takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are worked out again here from the final bounds; nothing is saved from onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            // 先找出这一行放得下的子View
            int lineWidth = 0;
            int lineHeight = 0;
            // end also steps over GONE children, so the range start to end can include them; the
            // placing loop skips them.
            int end = start;
            while (end < count) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    int cw = childWidth(child);
                    // When a break happens, end stays on this child so it becomes the first child
                    // of the next row. The first visible child of a row never breaks, so end
                    // always advances and the outer loop ends.
                    if (autoBreakLine && lineWidth > 0 && lineWidth + cw > available) {
                        break;
                    }
                    lineWidth += cw;
                    lineHeight = Math.max(lineHeight, childHeight(child));
                }
                end++;
            }
            int left = getPaddingLeft();
            // Example: 280 available and a 200 px row shift the row right by 40. A row wider than
            // the space stays at the left padding.
            if (centerInParent && lineWidth < available) {
                left += (available - lineWidth) / 2;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                // The step includes both margins, so the next child's left margin begins after
                // this child's right margin.
                left += childWidth(child);
            }
            top += lineHeight;
            start = end;
        }
    }
}
