/*
 * Multi-auto-complete field with the same scaling rules as the other base fields: oldTextSize
 * holds the last unscaled pixel size and default-size mode is on at first. Sp sizes are scaled by
 * the application's font level in either mode, px sizes only after setTextSizeDefault(false). Only
 * the three-argument constructor sets line spacing and calls setTextScaleRatio, and none of the
 * constructors delegates to another.
 */
package com.belnera.component.widget.textview.base;

import android.content.Context;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belnera.component.BaseApplication;
import com.belnera.component.conmon.ScaleFontActivity;

public class CustomMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    private float oldTextSize;

    private boolean isTextSizeDefault = true;

    private float[] textScaleRatio;

    public CustomMultiAutoCompleteTextView(Context context) {
        // Sets up nothing else: oldTextSize keeps its 0 default and textScaleRatio stays null
        // until a setter runs.
        super(context);
    }

    /**
     * Unlike the three-argument constructor, this one sets no line spacing.
     */
    public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read after the layout attributes are applied, so it holds the unscaled px size.
        oldTextSize = getTextSize();
    }

    public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLineSpace();

        oldTextSize = getTextSize();

        // A null ratio in default-size mode only stores the field, leaving the size as read from
        // the attributes.
        setTextScaleRatio(null);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 以sp设置,或非默认大小时以px设置,文字大小按字体等级缩放
     *
     * @param unit
     * @param size
     */
    @Override
    public void setTextSize(int unit, float size) {

        super.setTextSize(unit, size);

        oldTextSize = getTextSize();
        // Example: setTextSize(PX, 40) stays 40 px in default-size mode, while setTextSize(20) in
        // sp is scaled either way from the px value just read.
        if (unit == TypedValue.COMPLEX_UNIT_SP || (unit == TypedValue.COMPLEX_UNIT_PX && !isTextSizeDefault)) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleFontActivity.
                    getFontScaleSize(oldTextSize, BaseApplication.getInstance().getFontScaleLevel(),
                            textScaleRatio));
        }
    }

    public float getOldTextSize() {
        return oldTextSize;
    }

    /**
     * 设置textsize为系统默认大小,不随着字体大小缩放
     */
    public void setTextSizeToDefault() {
        setTextSizeDefault(true);
    }

    /**
     * 设置textsize默认大小,不随着字体大小缩放
     *
     * @param textSizeDefault
     */
    public void setTextSizeDefault(boolean textSizeDefault) {
        isTextSizeDefault = textSizeDefault;
        // Does not touch oldTextSize, so toggling the mode twice cannot drift the size; passing
        // false still shows the plain size until the next setTextSize or setTextScaleRatio.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        //始终以NORMAL类型设置,null按空字符串处理
        super.setText(text == null ? "" : text, BufferType.NORMAL);
    }

    /**
     * 设置字体缩放比
     *
     * @param textScaleRatio
     */
    public void setTextScaleRatio(float[] textScaleRatio) {
        this.textScaleRatio = textScaleRatio;
        if (!isTextSizeDefault) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleFontActivity.
                    getFontScaleSize(oldTextSize, BaseApplication.getInstance().getFontScaleLevel(),
                            textScaleRatio));
        }
    }


    /**
     * 设置行间距
     */
    private void setLineSpace() {

        float add = 0f;//行间距
        float multi = 1f;//行间距倍数
        this.setLineSpacing(add, multi);
    }
}
