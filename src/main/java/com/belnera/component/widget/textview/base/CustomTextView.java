/*
 * Text view that, unlike its sibling base classes, starts with level scaling on, so the
 * constructor's setTextScaleRatio(null) already enlarges the size taken from the attributes.
 * oldTextSize holds the last unscaled pixel size. setTextSize refreshes it and then applies
 * ScaleFontActivity.getFontScaleSize with the application's font level and the current ratio
 * array, while setTextSizeDefault and setTextScaleRatio reapply from it without changing it.
 * Subclasses that switch to default-size mode get the plain size back.
 */
package com.belnera.component.widget.textview.base;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belnera.component.BaseApplication;
import com.belnera.component.conmon.ScaleFontActivity;

public class CustomTextView extends AppCompatTextView {

    private float oldTextSize;

    /**
     * False here, so both sp and px sizes are scaled until setTextSizeDefault(true) is called.
     */
    private boolean isTextSizeDefault = false;

    private float[] textScaleRatio;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLineSpace();

        oldTextSize = getTextSize();

        // Must come after oldTextSize is read, since the scaled size is computed from it; a
        // subclass override of setTextScaleRatio runs here too.
        setTextScaleRatio(null);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 以sp或px设置且非默认大小时,文字大小按字体等级缩放
     *
     * @param unit
     * @param size
     */
    @Override
    public void setTextSize(int unit, float size) {

        super.setTextSize(unit, size);

        oldTextSize = getTextSize();
        // Other units such as dp are applied unscaled but still update oldTextSize.
        if ((unit == TypedValue.COMPLEX_UNIT_SP || unit == TypedValue.COMPLEX_UNIT_PX) && !isTextSizeDefault) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleFontActivity.
                    getFontScaleSize(oldTextSize, BaseApplication.getInstance().getFontScaleLevel(),
                            textScaleRatio));
        }
    }


    public float getOldTextSize() {
        return oldTextSize;
    }

    /**
     * 设置textsize为系统默认大小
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
        // Restores the unscaled size whichever flag is passed; with false, scaling comes back only
        // on the next setTextSize or setTextScaleRatio call.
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

        //API 22及以下为1倍,其余版本为1.4倍
        multi = Build.VERSION.SDK_INT <= 22 ? 1f : 1.4f;

        this.setLineSpacing(add, multi);
    }

    private boolean isMultilineInputType(int type) {
        return (type & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE))
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
