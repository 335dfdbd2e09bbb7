/*
 * Draws a ring progress indicator: a light grey full circle as the track, then a red arc from the
 * top, clockwise, covering progress/maxProgress of the circle. Each setter only stores its value
 * and calls invalidate, so the next onDraw repaints with the new values. Capping to the valid
 * range happens only while drawing, never when a value is set.
 */
package com.belnera.card.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：录音时按秒、播放时按毫秒走，每次设置都重画
 */
public class CircleProgressView extends View {

    private int maxProgress = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width is one twentieth of the shorter side, but at least 2 px; e.g. a 100x80 view
        // gets 80/20 = 4 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by half the stroke keeps the thick line inside the view bounds;
        // without it, half the stroke would be clipped at the edges.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawArc(oval, -90, 360, false, paint);
        paint.setColor(Color.parseColor("#c1272d"));
        // Progress above max is capped to a full circle, and a max of zero or less draws no arc;
        // e.g. progress 30 of 120 gives 360*30/120 = 90 degrees.
        float sweep = maxProgress <= 0 ? 0 : 360f * Math.min(progress, maxProgress) / maxProgress;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
