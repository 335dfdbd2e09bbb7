/*
 * Draws a switch as a rounded track, colored for on or off, with a white circular knob. The knob
 * sits at the right end when checked and at the left end when not. The CompoundButton's button
 * drawable and background are removed, so this drawing is the only visual, and CompoundButton's
 * click handling toggles the checked state.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * iOS风格的开关按钮：圆角轨道加圆形滑块，点击切换选中状态
 */
public class UISwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffe5e5e5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 51 by 31 dp. resolveSize lets an exact or smaller parent constraint
        // override it.
        setMeasuredDimension(resolveSize(dp(51), widthMeasureSpec), resolveSize(dp(31), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The radius is half the height, so the track ends are semicircles and the knob center
        // sits r from either end. The knob radius is 2 dp smaller, leaving a rim of track color
        // around it.
        float r = h / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        float inset = dp(2);
        float cx = isChecked() ? w - r : r;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, r, r - inset, paint);
    }
}
