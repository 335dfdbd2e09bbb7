/*
 * Returns the display's height in pixels, read from the context's resources' display metrics.
 */
package com.belnera.dalbedor.gsl.overview.ui.views.xpopup.util;

import android.content.Context;

/**
 * 弹窗用的尺寸工具
 */
public class XPopupUtils {

    /** 窗口高度（像素） */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
