/*
 * Fills the row from InfoReportListBean.LiBean, with getName as the title and getIacName below it.
 * The right text is cleared, so a recycled row shows no time left over from an earlier bean.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.InfoReportListBean;

/**
 * Lists information reports: name and the unit.
 */
public class InfoReportAdapter extends PublicityRowAdapter<InfoReportListBean.LiBean> {

    public InfoReportAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, InfoReportListBean.LiBean bean) {
        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_des.setText(bean.getIacName());
        viewHolder.tv_time.setText("");
    }
}
