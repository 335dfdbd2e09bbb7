/*
 * Maps the public fields name, iacName and updateTime of ExperienceBean onto the three row texts.
 * Each value is shown as stored in the bean.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.ExperienceBean;

/**
 * Lists experience sharing entries: name, unit and update time.
 */
public class JyzfAdapter extends PublicityRowAdapter<ExperienceBean> {

    public JyzfAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, ExperienceBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
