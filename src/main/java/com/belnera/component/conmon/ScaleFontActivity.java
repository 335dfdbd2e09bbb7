package com.belnera.component.conmon;

import android.util.TypedValue;

import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;

/**
 * 字体缩放界面的基类：字体缩放等级的换算规则（应用与各自定义文本控件使用），
 * 界面本身是 com.belnera.dalbedor.gsl.wode.ui.activity.ScaleFontActivity
 */
public abstract class ScaleFontActivity extends BaseCommonActivity {
    public static String FONT_SCALE_LEVEL = "font_scale_level";
    /**
     * Sp offsets indexed by level. Level 1 uses index 1, which is added as raw px, not converted.
     */
    private static float textScaleSizeRatio[] = {-1f, 0f, 1f, 2f, 3f, 4f};

    /**
     * fontScale 每级增加 0.06，等级 1 对应 1.0
     */
    public static float getFontScaleByLevel(int fontScaleLevel) {

        // Level 1 gives 1.0, level 3 gives 1.12, level 0 gives 0.94 and level 5 gives 1.24.
        return (fontScaleLevel - 1) * 0.06f + 1;
    }

    /**
     * 重新计算fontSize
     */
    public static float getFontScaleSize(float textSize, int fontScaleLevel, float[] textScaleSizeRatio1) {
        // A null array, or one whose length differs from the default table, is replaced by the
        // table, so indices 0 to 5 always exist.
        float desScale = textSize;
        if (textScaleSizeRatio1 == null || textScaleSizeRatio1.length != textScaleSizeRatio.length) {
            textScaleSizeRatio1 = textScaleSizeRatio;
        }
        // Switches on level minus 1. Level 0 adds -1sp, and levels 2 to 5 add 1sp to 4sp, each
        // converted to px. Level 1 and any out-of-range level fall to default.
        switch (fontScaleLevel - 1) {
            case -1:
                desScale = desScale + DensityUtil.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_SP, textScaleSizeRatio1[0]);
                break;
            case 1:
                desScale = desScale + DensityUtil.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_SP, textScaleSizeRatio1[2]);
                break;

            case 2:
                desScale = desScale + DensityUtil.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_SP, textScaleSizeRatio1[3]);
                break;
            case 3:
                desScale = desScale + DensityUtil.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_SP, textScaleSizeRatio1[4]);
                break;
            case 4:
                desScale = desScale + DensityUtil.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_SP, textScaleSizeRatio1[5]);
                break;
            default:
                desScale = desScale + textScaleSizeRatio1[1];
                break;
        }
        return desScale;
    }
}
