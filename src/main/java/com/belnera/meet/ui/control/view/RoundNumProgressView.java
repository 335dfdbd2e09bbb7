/*
 * Draws a ring progress indicator: a full background circle and, on top of it, an arc whose sweep
 * is the clamped percentage, both with the same stroke width inside the padding. setCurProgress
 * clamps the value and requests a redraw, and onDraw recomputes the oval from the current size on
 * every pass.
 */
package com.belnera.meet.ui.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按百分比(0-100)画蓝色弧，从顶部顺时针
 */
public class RoundNumProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int curProgress;

    public RoundNumProgressView(Context context) {
        this(context, null);
    }

    public RoundNumProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp converted to pixels and is shared by both paints, so the arc lies
        // exactly over the ring.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the arc gets round caps; the background ring keeps the default cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * 设置进度，超出0-100的值按边界处理
     */
    public void setCurProgress(int progress) {
        // Example: 150 is stored as 100, and -5 as 0.
        curProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getCurProgress() {
        return curProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so insetting by half its width keeps it from being
        // clipped at the view edges.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; 25 percent gives 360 * 25
        // / 100 = 90 degrees. The float literal keeps the division from truncating.
        canvas.drawArc(oval, -90, 360f * curProgress / 100, false, progressPaint);
    }
}
