/*
 * Builder keeps nothing from the context, and asCustom hands back the given popup unchanged, so
 * the chain's show() is BasePopupView.show().
 */
package com.belnera.dalbedor.gsl.overview.ui.views.xpopup;

import android.content.Context;

import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.core.BasePopupView;

/**
 * 弹窗入口：new XPopup.Builder(context).asCustom(popup).show()
 */
public class XPopup {

    public static class Builder {
        public Builder(Context context) {
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
