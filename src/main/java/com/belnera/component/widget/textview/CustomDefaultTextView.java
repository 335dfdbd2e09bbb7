/*
 * Text view that turns off the base class's level scaling at construction and, when the
 * application reports font scaling on, multiplies every size by the application's font scale
 * instead. The constructor switches to default-size mode, which restores the unscaled pixel size,
 * then sends that size through the multiplying override.
 */
package com.belnera.component.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belnera.component.BaseApplication;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 正常文字大小,与正常{@link android.widget.TextView}功能大小
 */
public class CustomDefaultTextView extends CustomTextView {

    private float fontScale;
    private boolean isFontScale;

    public CustomDefaultTextView(Context context) {
        this(context, null);
    }

    public CustomDefaultTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomDefaultTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setTextSizeToDefault();

        isFontScale = BaseApplication.getInstance().isFontScale();
        if (isFontScale) {
            fontScale = BaseApplication.getInstance().getFontScale();
            // Example: a 30 px size with fontScale 1.2 becomes 36 px, and the base class records
            // 36 as its old size because default-size mode skips any further scaling.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getOldTextSize());
        }
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 开启字体缩放时,文字大小乘以缩放比
     *
     * @param unit
     * @param size
     */
    @Override
    public void setTextSize(int unit, float size) {
        if (isFontScale) {
            size *= fontScale;
        }
        super.setTextSize(unit, size);
    }
}
