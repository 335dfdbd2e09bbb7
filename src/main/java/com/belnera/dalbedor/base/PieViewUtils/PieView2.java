/*
 * Draws every slice's label in white, centred inside the slice at its middle angle, and skips
 * slices of 22.5° or less. It reads the parent's radius, hole flag, paint, entry list and
 * mShowDec, and leaves mPaint centre-aligned and white.
 */
package com.belnera.dalbedor.base.PieViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * <p>单环饼图，文字写在扇形内部（不画折线）：放得下时写“标签 数值”，否则只写数值，很窄的扇形不写</p>
 */
public class PieView2 extends PieView {

    public PieView2(Context context) {
        super(context);
    }

    public PieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float outsideLabelWidth() {
        // Zero, since no label is drawn outside the ring.
        return 0;
    }

    @Override
    protected void drawLabels(Canvas canvas) {
        // With radius 100, the text sits 80 from the centre with a hole and 60 without.
        float textRadius = mShowHole ? mRadius * 0.8f : mRadius * 0.6f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        for (PieEntry entry : mPieLists) {
            if (entry.getSweepAngle() <= 22.5f) {
                continue;
            }
            double angle = Math.toRadians(entry.getCurrentStartAngle() + entry.getSweepAngle() / 2);
            float x = (float) Math.cos(angle) * textRadius;
            // drawText takes the baseline, so adding a third of the text size moves the text down
            // until it sits about centred on the point.
            float y = (float) Math.sin(angle) * textRadius + mPaint.getTextSize() / 3;
            // 文字所在圆周上扇形所占的弦长，以及到饼图边缘的距离，决定能放下多宽的文字
            float chord = (float) (2 * textRadius * Math.sin(Math.toRadians(Math.min(entry.getSweepAngle(), 180) / 2)));
            // The text is centred, so each half must stay within 0.95 of the radius. With x 80 and
            // radius 100 that gives 30. Capping the sweep at 180° keeps the chord from shrinking
            // past a half circle.
            float room = Math.min(chord, 2 * (mRadius * 0.95f - Math.abs(x)));
            String text = getEntryText(entry);
            // When the text is too wide, it is rebuilt with mShowDec forced on and then trimmed.
            // The flag is restored right away, and the result is drawn whether or not it fits.
            if (mPaint.measureText(text) > room) {
                boolean showDec = mShowDec;
                mShowDec = true;
                text = getEntryText(entry).trim();
                mShowDec = showDec;
            }
            canvas.drawText(text, x, y, mPaint);
        }
    }
}
