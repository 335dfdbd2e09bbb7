package com.belnera.dalbedor.base.PieViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * <p>单环饼图，文字写在扇形内部（不画折线），较窄的扇形不写文字</p>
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
    protected void drawLabels(Canvas canvas) {
        float textRadius = mShowHole ? mRadius * 0.8f : mRadius * 0.6f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        for (PieEntry entry : mPieLists) {
            if (entry.getSweepAngle() <= 22.5f) {
                continue;
            }
            double angle = Math.toRadians(entry.getCurrentStartAngle() + entry.getSweepAngle() / 2);
            float x = (float) Math.cos(angle) * textRadius;
            float y = (float) Math.sin(angle) * textRadius + mPaint.getTextSize() / 3;
            String text = getEntryText(entry);
            canvas.drawText(text, x, y, mPaint);
        }
    }
}
