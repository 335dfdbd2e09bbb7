/*
 * Draws a single pie or ring chart. setData stores the list, sums the weights and writes each
 * entry's start angle, sweep and colour into it; setColors recolours the entries. onDraw
 * recomputes the radius from the view size, text size and widest label, then moves the origin to
 * the chart centre. It then draws the slices, the centre hole with two text lines, a leader line
 * and text for each slice, and an optional legend below.
 */
package com.belnera.dalbedor.base.PieViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <p>单环的饼状/环形图：扇形、中心空心圆和文字、折线标签、图例（PieView1的单环形式）</p>
 */
public class PieView extends View {

    /**
     * Default slice colours, cycled through in order when setColors has supplied none.
     */
    private final int[] colors =
            {-3342592, -10185235, -1890762, -8388608, -8355840, -29591, -8355712, -1656832, -8586240};
    protected Paint mPaint;
    protected float mTotalWidth;//View总宽度
    protected float mTotalHeight;//View总高度
    protected float mRadius;//饼图半径
    protected boolean mShowHole = true;//是否显示中心空心圆
    protected RectF mRectF;
    private int holeColor = 0xffffffff;//环形图中心的空心颜色
    /**
     * A percentage: 60 makes the hole radius 0.6 of the pie radius.
     */
    private float holeRadiusProportion = 60f;//中心空心圆的半径占饼图半径的比例
    protected int count;//数据总和
    /**
     * Canvas angles grow clockwise from three o'clock, so -90 starts the first slice at the top.
     */
    private float startAngle = -90f;//默认从270度方向开始
    protected boolean isShowCount;//文字显示数量（true）还是占比（false）
    private float lineLength = 14;//折线斜线部分的长度
    private float extend = 24;//折线水平部分的长度
    private static final float TEXT_GAP = 6;//折线末端与文字的间距
    protected ArrayList<PieEntry> mPieLists;//饼图所需的数据
    private ArrayList<Integer> mColorLists;//饼图所需的数据颜色
    /**
     * Set by the first setData call; before that an empty chart draws nothing at all, not even the
     * no-data text.
     */
    private boolean hasData;
    protected String txt1 = "";//中心区域内的文字1
    protected String txt2 = "";//中心区域内的文字2
    protected boolean mShowDec;//是否显示图例

    public PieView(Context context) {
        super(context);
        initPaint();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both sizes exclude padding; onDraw skips drawing while either is zero or less.
        mTotalWidth = w - getPaddingLeft() - getPaddingRight();
        mTotalHeight = h - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 饼图半径：高度方向留出上下文字的位置，宽度方向留出两侧折线和文字的位置
     */
    private void initRectF() {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float labelWidth = outsideLabelWidth();
        // Vertical room: half the height minus the slanted leg of the leader line and one text
        // line.
        float byHeight = mTotalHeight / 2 - lineLength - textHeight;
        // With the legend on, legend rows of 1.6 text sizes come off the height first. For
        // example, height 400, text 30 and 3 entries give (400 - 144) / 2 - 14 = 114.
        if (mShowDec && mPieLists != null) {
            // 图例画在饼图下方，占去一部分高度
            byHeight = (mTotalHeight - mPieLists.size() * mPaint.getTextSize() * 1.6f) / 2 - lineLength;
        }
        // Horizontal room: half the width minus both leader legs, the widest label and the gap.
        // Width 600 with a 100px label gives 300 - 14 - 24 - 100 - 6 = 156.
        float byWidth = mTotalWidth / 2 - lineLength - extend - labelWidth - TEXT_GAP;
        float min = Math.min(mTotalWidth, mTotalHeight) / 6;
        // Takes the smaller room, floored at a sixth of the shorter side. With 114, 156 and a
        // 600x400 view the floor is about 66.7, so the radius is 114.
        mRadius = Math.max(Math.min(byHeight, byWidth), min);
        // Centred on the origin because onDraw translates the canvas to the chart centre.
        mRectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotalWidth <= 0 || mTotalHeight <= 0) {
            return;
        }
        initRectF();
        canvas.save();
        // With the legend, the centre is set one radius plus the slanted leg below the top
        // padding, so the chart sits at the top; otherwise it is centred vertically.
        float centerY = mShowDec && mPieLists != null
                ? getPaddingTop() + mRadius + lineLength : getPaddingTop() + mTotalHeight / 2;
        canvas.translate(getPaddingLeft() + mTotalWidth / 2, centerY);
        // Entries whose weights sum to zero also take this path; the message appears only after
        // setData has been called.
        if (isPieListsNull() || count == 0) {
            mPaint.setColor(0xff000000);
            mPaint.setTextAlign(Paint.Align.CENTER);
            if (hasData) {
                canvas.drawText("暂无数据", 0, 0, mPaint);
            }
        } else {
            // The hole is drawn after the slices to cover their middle; labels and legend go on
            // top.
            drawPie(canvas);
            drawHole(canvas);
            drawLabels(canvas);
            drawDec(canvas);
        }
        canvas.restore();
    }

    private void drawPie(Canvas canvas) {
        for (PieEntry entry : mPieLists) {
            mPaint.setColor(entry.getColor());
            // useCenter true fills wedges back to the centre, which the hole then hollows into a
            // ring.
            canvas.drawArc(mRectF, entry.getCurrentStartAngle(), entry.getSweepAngle(), true, mPaint);
        }
    }

    private void drawHole(Canvas canvas) {
        if (mShowHole) {
            mPaint.setColor(holeColor);
            canvas.drawCircle(0, 0, mRadius * holeRadiusProportion / 100f, mPaint);
            mPaint.setColor(Color.parseColor("#4c5466"));
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Baselines sit a quarter text size above the centre and one text size below it,
            // placing the two lines around the centre.
            canvas.drawText(txt1 == null ? "" : txt1, 0, -mPaint.getTextSize() / 4, mPaint);
            canvas.drawText(txt2 == null ? "" : txt2, 0, mPaint.getTextSize(), mPaint);
        }
    }

    /**
     * 画在饼图外侧的文字的最大宽度
     */
    protected float outsideLabelWidth() {
        float labelWidth = 0;
        // Returns 0 when there are no entries or the total is zero, so no label room is reserved.
        if (mPieLists != null && count != 0) {
            for (PieEntry entry : mPieLists) {
                labelWidth = Math.max(labelWidth, mPaint.measureText(getEntryText(entry)));
            }
        }
        return labelWidth;
    }

    /**
     * 扇形的显示文字：数量或百分比，不显示图例时前面加上标签
     */
    protected String getEntryText(PieEntry entry) {
        String text;
        // Count first, then the preset percent text, then a computed share; 3 out of a total of 8
        // gives "37.5%".
        if (isShowCount) {
            text = entry.getNum() + "";
        } else if (!TextUtils.isEmpty(entry.getPercentText())) {
            text = entry.getPercentText();
        } else {
            // "#.##" keeps at most two decimals and drops trailing zeros, so 1 of 3 gives
            // "33.33%".
            DecimalFormat fnum = new DecimalFormat("#.##");
            text = fnum.format(entry.getPercentage() * 100f / count) + "%";
        }
        // The label prefix is left out when the legend already shows the labels.
        return mShowDec ? text : entry.getLabel() + " " + text;
    }

    /**
     * 每个扇形画一条折线和文字，右半边文字向右，左半边向左
     */
    protected void drawLabels(Canvas canvas) {
        for (PieEntry entry : mPieLists) {
            // Zero-size slices get no leader line or text.
            if (entry.getSweepAngle() <= 0) {
                continue;
            }
            // Middle angle of the slice; start -90 with sweep 90 gives -45 degrees, the upper
            // right.
            double angle = Math.toRadians(entry.getCurrentStartAngle() + entry.getSweepAngle() / 2);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // The line runs from the pie edge, out lineLength along the same ray, then extend
            // horizontally to (x3, y2).
            float x1 = cos * mRadius;
            float y1 = sin * mRadius;
            float x2 = cos * (mRadius + lineLength);
            float y2 = sin * (mRadius + lineLength);
            // A slice centred exactly straight up or down counts as the right half.
            boolean right = cos >= 0;
            float x3 = right ? x2 + extend : x2 - extend;
            mPaint.setColor(Color.parseColor("#878b99"));
            canvas.drawLine(x1, y1, x2, y2, mPaint);
            canvas.drawLine(x2, y2, x3, y2, mPaint);
            mPaint.setColor(Color.parseColor("#4c5466"));
            // 文字接在折线末端之后，右半边向右、左半边向左
            mPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // Lowering the baseline by a third of the text size sets the text roughly level with
            // the horizontal leg.
            canvas.drawText(getEntryText(entry), right ? x3 + TEXT_GAP : x3 - TEXT_GAP,
                    y2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    /**
     * 图例：饼图下方每行一个色块和标签
     */
    private void drawDec(Canvas canvas) {
        if (!mShowDec) {
            return;
        }
        // Rows of 1.6 text sizes match the height initRectF reserves for the legend.
        float rowHeight = mPaint.getTextSize() * 1.6f;
        float size = mPaint.getTextSize();
        // Coordinates are relative to the centre, so this is one text size in from the content's
        // left edge.
        float left = -mTotalWidth / 2 + size;
        // The first row starts below the pie plus the slanted leg.
        float top = mRadius + lineLength;
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mPieLists.size(); i++) {
            PieEntry entry = mPieLists.get(i);
            float y = top + i * rowHeight;
            mPaint.setColor(entry.getColor());
            // The swatch is a square one text size wide; the label starts one swatch width after
            // it, with its baseline at the swatch bottom.
            canvas.drawRect(left, y, left + size, y + size, mPaint);
            mPaint.setColor(Color.parseColor("#4c5466"));
            canvas.drawText(entry.getLabel() == null ? "" : entry.getLabel(), left + size * 2, y + size, mPaint);
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(sp2px(12));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
    }

    /**
     * 计算每个扇形对应的起始角度和角度，颜色按顺序循环使用
     */
    private void initData() {
        if (isPieListsNull()) {
            return;
        }
        // count is reset before summing, so repeated setData calls do not add up.
        count = 0;
        for (PieEntry entry : mPieLists) {
            count += entry.getPercentage();
        }
        float currentStartAngle = startAngle;
        for (int i = 0; i < mPieLists.size(); i++) {
            PieEntry pie = mPieLists.get(i);
            pie.setCurrentStartAngle(currentStartAngle);
            // Example: weights 1, 1, 2 give a total of 4, sweeps 90, 90 and 180, and starts -90, 0
            // and 90.
            float sweepAngle = count == 0 ? 0 : pie.getPercentage() * 1f / count * 360;
            pie.setSweepAngle(sweepAngle);
            currentStartAngle += sweepAngle;
        }
        initColors();
    }

    private void initColors() {
        if (isPieListsNull()) {
            return;
        }
        for (int i = 0; i < mPieLists.size(); i++) {
            // Custom colours cycle by index; 2 colours over 5 entries give c0, c1, c0, c1, c0.
            if (mColorLists != null && mColorLists.size() > 0) {
                mPieLists.get(i).setColor(mColorLists.get(i % mColorLists.size()));
            } else {
                mPieLists.get(i).setColor(colors[i % colors.length]);
            }
        }
    }

    private boolean isPieListsNull() {
        return mPieLists == null || mPieLists.size() == 0;
    }

    public void setData(ArrayList<PieEntry> pieLists) {
        // Set even for a null or empty list, so that case shows the no-data text.
        hasData = true;
        this.mPieLists = pieLists;
        initData();
        invalidate();
    }

    public void setColors(ArrayList<Integer> integers) {
        this.mColorLists = integers;
        // Recolours the current entries; later setData calls also pick these colours through
        // initColors.
        initColors();
        invalidate();
    }

    public void setShowHole(boolean showHole) {
        this.mShowHole = showHole;
        invalidate();
    }

    public void setShowCount(boolean showCount) {
        isShowCount = showCount;
        invalidate();
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
        invalidate();
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
        invalidate();
    }

    /**
     * Changes the radius, centre and label text on the next draw.
     */
    public void setmShowDec(boolean mShowDec) {
        this.mShowDec = mShowDec;
        invalidate();
    }

    /**
     * sp转px
     */
    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Uses the system display metrics, and adding 0.5 before the cast rounds to the nearest
        // pixel: 12sp at scale 3 gives 36.
        return (int) (spValue * fontScale + 0.5f);
    }
}
