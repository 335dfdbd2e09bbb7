/*
 * Animates five stacked sine curves whose height follows a clamped amplitude. startRecord starts a
 * redraw loop: each onDraw draws the curves and invalidates again, and the phase advances each
 * time so the waves scroll. updateAmplitude only stores the value, and the next frame picks it up.
 * stopRecord ends the loop. Every draw while stopped zeroes the amplitude, which leaves flat
 * curves on the midline.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {

    private static final float MAX_AMPLITUDE = 2.0f;
    private static final float MIN_AMPLITUDE = 0.2F;
    private Paint mPrimaryPaint;//曲线画笔
    private Paint mSecondaryPaint;
    private float mPrimaryWidth = 8F;//主线的宽度
    private float mSecondaryWidth = 3F;
    private float mAmplitude = MIN_AMPLITUDE;//当前振幅
    private int mWaveColor;
    private Path mPath;//曲线path
    private int mWaveCount = 5;//绘制几条曲线
    private float mFrequency = 0.2F;//振动频率 周期
    private int mDensity = 2;//曲线的密度
    private float mPhaseShift;//曲线滑动速度
    private float mPhase;//曲线初始左右移动距离
    private int width;//控件的宽度
    private float midW;//控件中线
    private float midH;//控件中线
    private float maxAmplitude;//曲线的最大振幅
    private boolean isRecording;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWaveColor = 0xFF00C5DC;
        mPhaseShift = -0.1875f;
        mPhase = mPhaseShift;
        initialize();
    }

    private void initialize() {
        mPrimaryPaint = new Paint();
        mPrimaryPaint.setStrokeWidth(mPrimaryWidth);
        mPrimaryPaint.setAntiAlias(true);
        mPrimaryPaint.setStyle(Paint.Style.STROKE);
        mPrimaryPaint.setColor(mWaveColor);

        mSecondaryPaint = new Paint();
        mSecondaryPaint.setStrokeWidth(mSecondaryWidth);
        mSecondaryPaint.setAntiAlias(true);
        mSecondaryPaint.setStyle(Paint.Style.STROKE);
        mSecondaryPaint.setColor(mWaveColor);

        mPath = new Path();//初始化路径
    }

    private void initConstant() {
        width = getWidth();
        int height = getHeight();
        midH = height / 2.0f;
        midW = width / 2.0f;
        // Curves peak at half of midH less 4 px: a 200 px tall view gives midH 100 and
        // maxAmplitude 46.
        maxAmplitude = midH / 2.0f - 4.0F;
    }

    public void updateAmplitude(float amplitude) {
        // Clamps into 0.2..2.0. There is no invalidate here, so the value shows only on the next
        // frame of a running loop or another redraw.
        if (MIN_AMPLITUDE > amplitude)
            mAmplitude = MIN_AMPLITUDE;
        else if (amplitude > MAX_AMPLITUDE)
            mAmplitude = MAX_AMPLITUDE;
        else
            mAmplitude = amplitude;
    }

    public void startRecord() {
        isRecording = true;
        invalidate();
    }

    public void stopRecord() {
        isRecording = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Constants are read once, on the first draw after layout gives a non-zero width. A later
        // resize does not refresh them.
        if (width == 0)
            initConstant();//数据初始化和矫正
        if (isRecording) {
            drawLine(canvas);//绘制线
            invalidate();
        } else {
            // A zero amplitude flattens every curve to y = midH. It stays 0 until updateAmplitude
            // is called again.
            mAmplitude = 0;
            drawLine(canvas);
        }
    }

    private void drawLine(Canvas canvas) {
        for (int i = 0; i < mWaveCount; i++) {
            // With five waves, progress runs 1, 0.8, 0.6, 0.4, 0.2, so the amplitude factors are
            // 1, 0.7, 0.4, 0.1 and -0.2. The last curve is drawn inverted.
            float progress = 1.0F - i * 1.0F / mWaveCount;
            float normalAmplitude = (1.5f * progress - 0.5f) * mAmplitude;
            // Alpha fades with progress: i = 1 gives 0.867 * 255 = 221 and i = 4 gives 0.467 * 255
            // = 119. Curve 0 uses the primary paint, which has no alpha set.
            float multiplier = (float) Math.min(1.0, (progress / 3.0f * 2.0f) + 0.33333334f);
            if (i != 0) {
                mSecondaryPaint.setAlpha((int) (multiplier * 255.0f));
            }
            mPath.reset();
            // Stepping by mDensity up to width + mDensity makes the last point land on or just
            // past the right edge.
            for (int x = 0; x < width + mDensity; x += mDensity) {
                // A parabolic envelope that is 1 at the centre and 0 at x = 0 and x = width, so
                // every curve pinches to the midline at both edges.
                float scaling = 1.0f - (float) Math.pow((1.0f / midW) * (x - midW), 2.0);
                // With mFrequency 0.2, the angle at x = width is 36 / pi, about 11.46 radians,
                // which is under two full cycles across the view.
                float y = maxAmplitude * scaling * normalAmplitude * (float) Math.sin(
                        (180 * x * mFrequency) / (Math.PI * (float) width) + mPhase) + midH;
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            if (i == 0) {
                canvas.drawPath(mPath, mPrimaryPaint);
            } else {
                canvas.drawPath(mPath, mSecondaryPaint);
            }
        }
        // The phase moves by -0.1875 radians per drawLine call, shifting the waves each frame.
        // This also happens on draws while stopped.
        mPhase += mPhaseShift;
    }

}
