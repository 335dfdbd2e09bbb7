/*
 * Reuses NiceGslAdapter as is; it only passes the context up, so rows render the way that adapter
 * draws them.
 */
package com.belnera.dalbedor.gsl.work.ui.adapter;

import android.content.Context;

/**
 * 年度四好商会列表：商会名称，下面是评定年份和评定级别（行与 NiceGslAdapter 相同）。
 */
public class NiceShAdapter extends NiceGslAdapter {

    public NiceShAdapter(Context context) {
        super(context);
    }
}
