/*
 * Data for one pie slice. Both constructors set the slice weight (percentage) equal to the
 * displayed num, and the second also stores a preset percent text. Colour, start angle and sweep
 * stay at zero until PieView's setup fills them in.
 */
package com.belnera.dalbedor.base.PieViewUtils;

/**
 * <p>饼图的一个扇形：数量、标签，以及绘制时算出的颜色和角度</p>
 */
public class PieEntry {

    private int percentage;//扇形所占的数量（按数量之和换算成角度）
    private String label;//标签
    private int num;//显示的数量
    private String percentText;//显示的占比文字，如"60%"
    private int color;
    private float currentStartAngle;//起始角度
    private float sweepAngle;//扇形角度

    public PieEntry(float value, String label) {
        // The float is truncated, so 2.9 becomes 2, both as the slice weight and as the number
        // shown.
        this.percentage = (int) value;
        this.num = (int) value;
        this.label = label;
    }

    public PieEntry(String percentText, String label, int num) {
        this.percentText = percentText;
        this.label = label;
        this.num = num;
        // percentText is used only for display; the slice size still comes from num.
        this.percentage = num;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getLabel() {
        return label;
    }

    public int getNum() {
        return num;
    }

    public String getPercentText() {
        return percentText;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getCurrentStartAngle() {
        return currentStartAngle;
    }

    public void setCurrentStartAngle(float currentStartAngle) {
        this.currentStartAngle = currentStartAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
