/*
 * Text view whose level-scaling ratios are fixed: the override replaces any array passed in,
 * including the null one the base constructor sends, so the base class always stores the same
 * six-value array.
 */
package com.belnera.component.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.belnera.component.widget.textview.base.CustomTextView;

public class CustomScaleRatioTextView extends CustomTextView {

    public CustomScaleRatioTextView(Context context) {
        this(context, null);
    }

    public CustomScaleRatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomScaleRatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextScaleRatio(float[] textScaleRatio) {
        super.setTextScaleRatio(new float[]{-10f, 4f, 5f, 6f, 7f, 80f});
    }
}
