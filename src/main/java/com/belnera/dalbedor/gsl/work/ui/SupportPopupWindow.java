package com.belnera.dalbedor.gsl.work.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown keeps the window below the anchor on Android 7.0 and later
 * (there a full-height window would otherwise cover the whole screen).
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
