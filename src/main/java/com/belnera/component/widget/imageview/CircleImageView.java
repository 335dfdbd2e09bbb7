/*
 * A RoundImageView that sets CENTER_CROP in each constructor. The image fills the view's bounds,
 * cropping what overflows, before the circular clip is applied.
 */
package com.belnera.component.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：图片居中裁剪后显示为圆形
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
