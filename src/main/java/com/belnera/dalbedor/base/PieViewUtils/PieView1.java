/*
 * Draws two nested pie charts centred in the view, with leader lines, labels and an optional
 * legend. setData stores two entry lists and initData gives each entry its start angle, sweep and
 * colour. onSizeChanged turns the padded size into the outer radius mRadius and the inner radius
 * mRadius1. onDraw then paints, over each other: the outer ring from mPieLists1, then the inner
 * pie from mPieLists, then labels for the mPieLists entries. One shared Paint is re-coloured and
 * re-aligned by each drawing step, so each step sets what it needs before it draws.
 */
package com.belnera.dalbedor.base.PieViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>饼状和环形图</p>
 */

public class PieView1 extends View {

  private final int[] colors =
      {-3342592, -10185235, -1890762, -8388608, -8355840, -29591, -8355712, -1656832, -8586240};
  private Paint mPaint;
  private float mTotalWidth;//View总宽度
  private float mTotalHeight;//View总高度
  private float mScale;//宽和高的比例
  private float mRadius;//饼图半径
  private float mRadius1;//环形图半径
  private boolean mShowHole = true;//是否显示中心空心圆
  private RectF mRectF;
  private RectF mRectF1;//圆形区域
  private int holeColor = 0xffffffff;//环形图中心的空心颜色
  private float holeRadiusProportion = 69f;//环形图中心椭圆的的半径占饼图半径的比例
  private int count;//数据总和
  private int count1;//数据总和
  private float startAngle = -90f;//默认从270度方向开始
  private float distance = 0;//所画的折线距离圆的距离
  private boolean isShowCount;//是否显示文字的时候，是显示占比（百分百的格式），还是数量（都是整数的格式）
  private float smallCircleRadius = 3;//饼图旁边的小圆的半径
  private float bigCircleRadius = 7;//饼图旁边的大圆的半径
  private float xOffset = 7;//折线在x方向上的偏移量
  private float yOffset = 14;//折线在y方向上的偏移量
  private float extend = 180;//文字的偏移量
  private ArrayList<PieEntry> mPieLists;//饼图所需的数据
  private ArrayList<Integer> mColorLists;//饼图所需的数据颜色
  private ArrayList<PieEntry> mPieLists1;//环形图所需的数据
  private ArrayList<Integer> mColorLists1;//环形图所需的数据颜色
  private boolean hasData;
  private String txt1 = "";//环形饼图中心区域内的文字1
  private String txt2 = "";//环形饼图中心区域内的文字2
  private boolean mShowDec;

  public PieView1(Context context) {
    super(context);
    initPaint();
  }

  public PieView1(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public PieView1(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  /**
   * 设置轮廓的宽高比例（摆放标签的位置）
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    //通过设置过mScale，并且当前模式为wrap_content时,适当的进行调整，来达到要设置的宽度和高度比
    if (mScale != 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      // mScale and mTotalWidth are set only in onSizeChanged, so the first measure pass sees
      // mScale as 0 and skips this. Later passes use width divided by mScale, which is the height
      // the charts need; padding is not added to it.
      int height = (int) (mTotalWidth / mScale);
      setMeasuredDimension(getMeasuredWidth(), height);
    }
  }

  /**
   * 计算出各个部分的位置
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Padding is removed so that onDraw can translate to the centre of the content area. This lets
    // both RectFs be built around the origin. These fields must be set before initRectF and
    // initRectF1 read them.
    mTotalWidth = w - getPaddingStart() - getPaddingEnd();
    mTotalHeight = h - getPaddingTop() - getPaddingBottom();
    initRectF();//初始饼图化区域
    initRectF1();//初始化环形图区域
  }

  /**
   * 计算饼图所占的位置
   */
  private void initRectF() {
    //首先计算折线的高度以及半径占控件高度与总高度的比例
    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
    float TextHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;//计算出文字的高度
    float totalHeight = distance + bigCircleRadius + yOffset;//饼图上面或下面的折线长度
    float totalWidth = distance + bigCircleRadius + xOffset + extend;//饼图两边整条折线的长度
    //宽和高的比例
    mScale = mTotalWidth / (2 * totalHeight + 2 * TextHeight + mTotalWidth - 2 * totalWidth);
    float radius1 = mTotalWidth / (mScale * 2);//由于宽度 - 折线长度 -TextHeight > 高度这个前提存在，所以饼图的半径是以控件高度为准
    float radius2 = (mTotalHeight) / 2;//在各个模式下，饼图的半径要保证饼图加上线和文字在控件的正中间；
    // A view wider than mScale is limited by its height, otherwise by its width. Example: 1000x600
    // gives 1.667 ≥ 1.362, so mRadius = 300-21-40 = 239.
    if (mTotalWidth / mTotalHeight >= mScale) {
      mRadius = radius2 - totalHeight - TextHeight;
    } else {
      mRadius = radius1 - totalHeight - TextHeight;
    }
    //初始化饼图所在的位置
    mRectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);
  }

  /**
   * 计算环形图所占的位置
   */
  private void initRectF1() {
    //首先计算折线的高度以及半径占控件高度与总高度的比例
    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
    float TextHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;//计算出文字的高度
    float totalHeight = distance + bigCircleRadius + yOffset;//环形图上面或下面的折线长度
    float totalWidth = distance + bigCircleRadius + xOffset + extend;//环形图两边整条折线的长度
    //宽和高的比例
    mScale = mTotalWidth / (2 * totalHeight + 2 * TextHeight + mTotalWidth - 2 * totalWidth);
    float radius1 = mTotalWidth / (mScale * 2);//由于宽度 - 折线长度 -TextHeight > 高度这个前提存在，所以饼图的半径是以控件高度为准
    float radius2 = (mTotalHeight) / 2;//在各个模式下，饼图的半径要保证饼图加上线和文字在控件的正中间；
    if (mTotalWidth / mTotalHeight >= mScale) {
      // Same arithmetic as initRectF, scaled by 0.6, so mRadius1 is 60% of mRadius. mScale is
      // recomputed to the same value.
      mRadius1 = (radius2 - totalHeight - TextHeight) * 0.6f;
    } else {
      mRadius1 = (radius1 - totalHeight - TextHeight) * 0.6f;
    }
    //初始化环形图所在的位置
    mRectF1 = new RectF(-mRadius1, -mRadius1, mRadius1, mRadius1);
  }

  /**
   * 画饼图
   */
  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(getPaddingLeft() + mTotalWidth / 2, getPaddingTop() + mTotalHeight / 2);
    if (isPieListsNull()) {
      mPaint.setColor(0xff000000);
      // hasData is only set by setData, so the no-data text appears only after data was given and
      // turned out empty.
      if (hasData) {
        canvas.drawText("暂无数据", -120, 0, mPaint);
      }
    } else {
      // Order matters because each call paints over the last. The outer pie is cut into a ring by
      // the hole at 69% of mRadius. The inner pie at 60% goes on top, then a small centre circle,
      // then the labels and legend.
      drawPie(canvas);
      drawHole(canvas);
      drawPie1(canvas);
      drawHole1(canvas);
      drawLineAndText(canvas);
      drawLineAndText1(canvas);
      drawDec(canvas);
    }
  }

  /**
   * 饼图画 扇形
   */
  private void drawPie(Canvas canvas) {
    // The outer ring is drawn from the second list, mPieLists1. Its angles come from count1 in
    // initData.
    for (PieEntry entry : mPieLists1) {
      mPaint.setColor(entry.getColor());
      canvas.drawArc(mRectF, entry.getCurrentStartAngle(), entry.getSweepAngle(), true, mPaint);
    }
  }

  /**
   * 饼图画 扇形
   */
  private void drawPie1(Canvas canvas) {
    for (PieEntry entry : mPieLists) {
      mPaint.setColor(entry.getColor());
      canvas.drawArc(mRectF1, entry.getCurrentStartAngle(), entry.getSweepAngle(), true, mPaint);
    }
  }

  /**
   * 饼图画 圆形
   */
  private void drawHole(Canvas canvas) {
    if (mShowHole) {
      mPaint.setColor(holeColor);
      // The hole scales with the outer radius: with mRadius 239 it is about 164.9, which leaves a
      // gap around the inner pie.
      canvas.drawCircle(0, 0, mRadius * holeRadiusProportion / 100f, mPaint);
      mPaint.setColor(Color.parseColor("#4c5466"));
      canvas.drawText(txt1, -38, -10, mPaint);
      canvas.drawText(txt2, -38, 30, mPaint);
    }
  }

  private void drawHole1(Canvas canvas) {
    if (mShowHole) {
      mPaint.setColor(holeColor);
      // This uses 15% of mRadius, not of mRadius1. With mRadius 239 that is about 35.9.
      canvas.drawCircle(0, 0, mRadius * 15f / 100f, mPaint);
    }
  }

  /**
   * 圆环画 指示器
   */
  private void drawDec(Canvas canvas) {
    if (mShowDec) {
      int i = 0;
      for (PieEntry entry : mPieLists) {
        i += 1;
        mPaint.setColor(entry.getColor());
        // Row i (counted from 1) is a 30x30 swatch left of the chart, starting mRadius+40i below
        // centre. The label starts 30 to its right, and its baseline 26.9 down aligns it with the
        // swatch.
        canvas.drawRect(-mRadius - 180, mRadius + i * 40, -mRadius - 150, mRadius + 30 + i * 40, mPaint);
        mPaint.setColor(Color.parseColor("#4c5466"));
        canvas.drawText(entry.getLabel(), -mRadius - 120, mRadius + 26.9f + i * 40, mPaint);
      }
    }
  }

  /**
   * 饼图扇形画 线、文字
   */
  private void drawLineAndText(Canvas canvas) {
    // The diagonal part of each leader has a fixed slope: atan(14/7), about 63.4°. This gives cos
    // ≈ 0.447 and sin ≈ 0.894, which are used to step bigCircleRadius out from the edge.
    double atan = Math.atan(yOffset / xOffset);//控制线（折线）的斜度
    float cosLength = (float) Math.cos(atan);
    float sinLength = (float) Math.sin(atan);
    HashMap<Integer, Float> poi = new HashMap<>();
    for (PieEntry entry : mPieLists) {
      //每个扇形的角度的一半（角度）
      float currentAngle = entry.getCurrentStartAngle() + entry.getSweepAngle() / 2;
      //每个扇形的角度的一半（下面转换成弧度）
      float cosCurrent = (float) Math.cos(Math.toRadians(currentAngle));
      float sinCurrent = (float) Math.sin(Math.toRadians(currentAngle));
      //控制线圆形那里的起始点
      float cosLength1 = cosCurrent * (mRadius + distance);
      float sinLength1 = sinCurrent * (mRadius + distance);
      mPaint.setColor(Color.parseColor("#4c5466"));

      //计算扇形角度是处于哪个象限
      int type = (int) (currentAngle + 90) / 90;

      float x1 = 0;
      float y1 = 0;
      float x2 = 0;
      float y2 = 0;
      float x3 = 0;
      float y3 = 0;

      String text = "";

      // The count mode shows the raw value. Otherwise the value is shown as a share of count: a
      // value of 1 out of 3 gives "33.33%". When count is 0 the text stays empty.
      if (isShowCount) {
        text = entry.getPercentage() + "";
      } else {
        if (count != 0) {
          DecimalFormat fnum = new DecimalFormat("#.##");
          text = fnum.format(entry.getPercentage() * 1f * 100f / count) + "%";//百分比格式，最多保留2位小数
        }
      }
      // When the legend is shown it already carries the label, so only the value is kept here.
      if (mShowDec) {
        text = " " + text;
      } else {
        text = entry.getLabel() + " " + text;
      }

      switch (type) {
        case 0:
          //将CircleRadius + distance
          x1 = cosLength1 + bigCircleRadius * cosLength;
          y1 = sinLength1 - bigCircleRadius * sinLength;//x1，y1一开始代表的是折线（第一间）的起始点
          x2 = (x1 + xOffset);
          y2 = y1 - yOffset;//y2代表的是折线中第二间的起
          // When the gap from the previous label in this quadrant is under 60, this label goes 60
          // below that one, and poi moves with it. Case 1 does the same, and cases 2 and 3 go 60
          // above.
          if (poi.containsKey(0)) {
            // Example: the previous label in this quadrant sat at -100 and this one computes -80.
            // The gap of 20 is under 60, so this label moves to -40. x2 is not changed, so the
            // diagonal segment bends to reach the shifted point.
            float f = -poi.get(0) + y2;
            if (f < 60) {
              poi.put(0, poi.get(0) + 60f);
              y2 = poi.get(0);
            }
          }
          poi.put(0, y2);
          // The horizontal run is extend long. The right-aligned text ends at its outer tip, 15
          // above the line.
          x3 = x2 + extend;
          y3 = y2;
          mPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(text, x3, y3 - 15, mPaint);
          break;
        case 1:
          x1 = cosLength1 + bigCircleRadius * cosLength;
          y1 = sinLength1 + bigCircleRadius * sinLength;
          x2 = x1 + xOffset;
          y2 = y1 + yOffset;
          if (poi.containsKey(1)) {
            float f = -poi.get(1) + y2;
            if (f < 60) {
              poi.put(1, poi.get(1) + 60f);
              y2 = poi.get(1);
            }
          }
          poi.put(1, y2);
          x3 = x2 + extend;
          y3 = y2;
          mPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(text, x3, y3 - 15, mPaint);
          break;
        case 2:
          x1 = cosLength1 - bigCircleRadius * cosLength;
          y1 = sinLength1 + bigCircleRadius * sinLength;
          x2 = x1 - xOffset;
          y2 = y1 + yOffset;
          if (poi.containsKey(2)) {
            // On the left, later entries move upward, so the gap is measured as previous minus
            // current.
            float f = poi.get(2) - y2;
            if (f < 60) {
              poi.put(2, poi.get(2) - 60f);
              y2 = poi.get(2);
            }
          }
          poi.put(2, y2);
          x3 = x2 - extend;
          y3 = y2;
          // Left-aligned text starts at the far left tip of the leader and runs back toward the
          // chart.
          mPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(text, x3, y3 - 15, mPaint);
          break;
        case 3:
          x1 = cosLength1 - bigCircleRadius * cosLength;
          y1 = sinLength1 - bigCircleRadius * sinLength;
          y2 = y1 - yOffset;
          x2 = x1 - xOffset;
          if (poi.containsKey(3)) {
            float f = poi.get(3) - y2;
            if (f < 60) {
              poi.put(3, poi.get(3) - 60f);
              y2 = poi.get(3);
            }
          }
          poi.put(3, y2);
          x3 = x2 - extend;
          y3 = y2;
          mPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(text, x3, y3 - 15, mPaint);
          break;
        default:
          break;
      }
      // Lines are drawn after the text in a lighter colour. The text colour is set again at the
      // top of each iteration.
      mPaint.setColor(Color.parseColor("#878b99"));
      canvas.drawLine(x1, y1, x2, y2, mPaint);
      canvas.drawLine(x2, y2, x3, y3, mPaint);
    }
  }

  /**
   * 环形画 线、文字
   */
  private void drawLineAndText1(Canvas canvas) {
    double atan = Math.atan(yOffset / xOffset);//控制线（折线）的斜度
    float cosLength = (float) Math.cos(atan);
    float sinLength = (float) Math.sin(atan);
    for (PieEntry entry : mPieLists) {
      //每个扇形的角度的一半（角度）
      float currentAngle = entry.getCurrentStartAngle() + entry.getSweepAngle() / 2;
      //每个扇形的角度的一半（下面转换成弧度）
      float cosCurrent = (float) Math.cos(Math.toRadians(currentAngle));
      float sinCurrent = (float) Math.sin(Math.toRadians(currentAngle));
      //控制线圆形那里的起始点
      float cosLength1 = cosCurrent * (distance);
      float sinLength1 = sinCurrent * (distance);
      mPaint.setColor(Color.parseColor("#4c5466"));
      //计算扇形角度是处于哪个象限
      int type = (int) (currentAngle + 90) / 90;
      float x1 = 0;
      float y1 = 0;
      String text = entry.getLabel();
      //根据扇形角度的大小截短文字
      if (!TextUtils.isEmpty(text)) {
        // The wider the slice, the more characters are kept. For example, "ABCDEF" with a sweep of
        // 50 becomes "AB..". Between 22.5 and 45 even a one-character label gets "..", and slices
        // of 22.5 or less show nothing.
        if (entry.getSweepAngle() <= 22.5) {
          text = "";
        } else if (entry.getSweepAngle() <= 45) {
          text = text.substring(0, 1) + "..";
        } else if (entry.getSweepAngle() <= 67.5) {
          if (text.length() > 2) {
            text = text.substring(0, 2) + "..";
          }
        } else if (entry.getSweepAngle() <= 90) {
          if (text.length() > 3) {
            text = text.substring(0, 3) + "..";
          }
        } else {
          if (text.length() > 4) {
            text = text.substring(0, 4) + "..";
          }
        }
      }
      switch (type) {
        case 0:
          x1 = cosLength1 + bigCircleRadius * cosLength;
          y1 = sinLength1 - bigCircleRadius * sinLength;//x1，y1代表的是文字的起始点
          // Text is aligned so it grows away from the centre on each side.
          mPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(text, x1, y1 - 15, mPaint);
          break;
        case 1:
          x1 = cosLength1 + bigCircleRadius * cosLength;
          y1 = sinLength1 + bigCircleRadius * sinLength;
          mPaint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText(text, x1, y1 - 15, mPaint);
          break;
        case 2:
          x1 = cosLength1 - bigCircleRadius * cosLength;
          y1 = sinLength1 + bigCircleRadius * sinLength;
          mPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(text, x1, y1 - 15, mPaint);
          break;
        case 3:
          x1 = cosLength1 - bigCircleRadius * cosLength;
          y1 = sinLength1 - bigCircleRadius * sinLength;
          mPaint.setTextAlign(Paint.Align.RIGHT);
          canvas.drawText(text, x1, y1 - 15, mPaint);
          break;
        default:
          break;
      }
    }
  }

  /**
   * 初始化画笔
   */
  private void initPaint() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);      //设置是否抗锯齿
    mPaint.setColor(Color.WHITE);      //设置paint的颜色
    // The text size set here feeds the font metrics in initRectF. A different size changes the
    // radii.
    mPaint.setTextSize(sp2px(12));
    mPaint.setStyle(Paint.Style.FILL);      //设置填充样式
    mPaint.setStrokeWidth(1);      //设置笔刷的粗细度
  }

  /**
   * 初始化数据，计算每个扇形对应的角度
   */
  private void initData() {

    if (isPieListsNull()) {
      return;
    }
    // If every value is zero, count is 0. The float division below then gives NaN sweep angles.
    count = 0;
    for (int i = 0; i < mPieLists.size(); i++) {
      count += mPieLists.get(i).getPercentage();
    }
    float currentStartAngle = startAngle;
    for (int i = 0; i < mPieLists.size(); i++) {
      PieEntry pie = mPieLists.get(i);
      pie.setCurrentStartAngle(currentStartAngle);
      // Each sweep is the entry's share of 360. Values [1,1,2] give sweeps 90, 90 and 180,
      // starting at -90, 0 and 90.
      float sweepAngle = pie.getPercentage() * 1f / count * 360;
      pie.setSweepAngle(sweepAngle);
      currentStartAngle += sweepAngle;
      // Colours repeat by index: 5 entries and 3 colours give colour indices 0,1,2,0,1. With no
      // colour list set, the entries keep whatever colour they already have.
      if (mColorLists != null && mColorLists.size() > 0) {
        int color = i % mColorLists.size();
        pie.setColor(mColorLists.get(color));
      }
    }
    count1 = 0;
    // mPieLists1 is not checked. It must be non-null whenever mPieLists has entries.
    for (int i = 0; i < mPieLists1.size(); i++) {
      count1 += mPieLists1.get(i).getPercentage();
    }
    float currentStartAngle1 = startAngle;
    for (int i = 0; i < mPieLists1.size(); i++) {
      PieEntry pie = mPieLists1.get(i);
      pie.setCurrentStartAngle(currentStartAngle1);
      float sweepAngle = pie.getPercentage() * 1f / count1 * 360;
      pie.setSweepAngle(sweepAngle);
      currentStartAngle1 += sweepAngle;
      if (mColorLists1 != null && mColorLists1.size() > 0) {
        int color = i % mColorLists1.size();
        pie.setColor(mColorLists1.get(color));
      }
    }
  }

  private void initColors() {
    if (isPieListsNull()) {
      return;
    }
    // Both colour lists must be non-null and non-empty when data is present. The modulo would
    // otherwise fail on an empty list.
    for (int i = 0; i < mPieLists.size(); i++) {
      int color = i % mColorLists.size();
      mPieLists.get(i).setColor(mColorLists.get(color));
    }
    for (int i = 0; i < mPieLists1.size(); i++) {
      int color = i % mColorLists1.size();
      mPieLists1.get(i).setColor(mColorLists1.get(color));
    }
  }

  private boolean isPieListsNull() {
    return mPieLists == null || mPieLists.size() == 0;
  }

  public void setData(ArrayList<PieEntry> pieLists, ArrayList<PieEntry> pieLists1) {
    // Set even when the lists are empty, so onDraw shows the no-data text rather than a blank
    // view.
    hasData = true;
    this.mPieLists = pieLists;
    mPieLists1 = pieLists1;
    // The caller's entry objects are updated in place with angles and colours.
    initData();
    invalidate();
  }

  public void setColors(ArrayList<Integer> integers, ArrayList<Integer> integers1) {
    this.mColorLists = integers;
    this.mColorLists1 = integers1;
    initColors();
    invalidate();
  }

  public void setShowHole(boolean showHole) {
    this.mShowHole = showHole;
    invalidate();
  }

  public boolean isShowCount() {
    return isShowCount;
  }

  public void setShowCount(boolean showCount) {
    // This and the other plain setters below do not call invalidate. They take effect on the next
    // draw, so they are best set before setData.
    isShowCount = showCount;
  }

  public String getTxt1() {
    return txt1;
  }

  public void setTxt1(String txt1) {
    this.txt1 = txt1;
  }

  public String getTxt2() {
    return txt2;
  }

  public void setTxt2(String txt2) {
    this.txt2 = txt2;
  }

  public boolean ismShowDec() {
    return mShowDec;
  }

  public void setmShowDec(boolean mShowDec) {
    this.mShowDec = mShowDec;
  }

  /**
   * sp转px
   */
  public static int sp2px(float spValue) {
    final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
    // Adding 0.5 rounds to the nearest pixel. For example, 12sp at scaledDensity 3 gives 36.5,
    // which becomes 36.
    return (int) (spValue * fontScale + 0.5f);
  }
}
