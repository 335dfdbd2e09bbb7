/*
 * Maps the public fields name, iacName and updateTime of XghdZtjyBean onto the three row texts.
 * The title, second line and time are all shown as stored.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.XghdZtjyBean;

/**
 * Lists theme-education activities: name, unit and update time.
 */
public class ZtjyyAdapter extends PublicityRowAdapter<XghdZtjyBean> {

    public ZtjyyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, XghdZtjyBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
