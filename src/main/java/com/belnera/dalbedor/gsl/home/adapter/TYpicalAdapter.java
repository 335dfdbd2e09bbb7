/*
 * Maps the public fields name, iacName and updateTime of TypicalBean onto the three row texts.
 * Each value is shown as stored in the bean.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.TypicalBean;

/**
 * Lists typical entries: name, unit and update time.
 */
public class TYpicalAdapter extends PublicityRowAdapter<TypicalBean> {

    public TYpicalAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, TypicalBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
