/*
 * Fills the shared row with getName as the title and getIacName below it. tv_time is set to empty
 * text so that a recycled row cannot keep an earlier row's time.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.CivilizationCreateBean;

/**
 * Lists civilization-creation entries: name and the unit.
 */
public class CivilizationCreateAdapter extends PublicityRowAdapter<CivilizationCreateBean.LiBean> {

    public CivilizationCreateAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, CivilizationCreateBean.LiBean bean) {
        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_des.setText(bean.getIacName());
        viewHolder.tv_time.setText("");
    }
}
