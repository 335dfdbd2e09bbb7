/*
 * Edit field whose text sizes are divided by the application's font scale when the application
 * reports font scaling on. The constructor puts the base class in default-size mode, which
 * restores the unscaled pixel size. It then passes that size back through the dividing override.
 */
package com.belnera.component.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belnera.component.BaseApplication;
import com.belnera.component.widget.textview.base.CustomEditText;

public class CustomDefaultEditView extends CustomEditText {

    private float fontScale;
    private boolean isFontScale;

    public CustomDefaultEditView(Context context) {
        this(context, null);
    }

    public CustomDefaultEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomDefaultEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setTextSizeToDefault();

        isFontScale = BaseApplication.getInstance().isFontScale();
        if (isFontScale) {
            fontScale = BaseApplication.getInstance().getFontScale();
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getOldTextSize());
        }

    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 开启字体缩放时,文字大小除以缩放比
     *
     * @param unit
     * @param size
     */
    @Override
    public void setTextSize(int unit, float size) {
        if (isFontScale) {
            // Example: with fontScale 1.5, setTextSize(15) becomes 10 sp, and the base class still
            // applies its level scaling to sp sizes even in default-size mode.
            size /= fontScale;
        }
        super.setTextSize(unit, size);
    }
}
