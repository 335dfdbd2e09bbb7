/*
 * Converts sizes to pixels. dp2px uses the system display density and rounds half up, so 10 dp at
 * density 2.75 gives (int)(27.5 + 0.5) = 28 px; applyDimension uses the given context's metrics
 * for any unit.
 */
package com.belnera.component.apputils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算，dp2px 使用系统的屏幕密度，不需要Context
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
