/*
 * Uses supportName as the title, with iacName below it and updateTime on the right. All three are
 * copied into the row as stored in SupportBean.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.SupportBean;

/**
 * Lists private-enterprise support projects: name, unit and update time.
 */
public class MqbcAdapter extends PublicityRowAdapter<SupportBean> {

    public MqbcAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, SupportBean bean) {
        viewHolder.tv_title.setText(bean.supportName);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
