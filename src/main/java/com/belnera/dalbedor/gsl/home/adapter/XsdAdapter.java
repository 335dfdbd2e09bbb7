/*
 * Maps the public fields name, iacName and updateTime of XghdXsdBean onto the three row texts. The
 * update time is shown unformatted, just as received.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.XghdXsdBean;

/**
 * Lists study activities (学习读): name, unit and update time.
 */
public class XsdAdapter extends PublicityRowAdapter<XghdXsdBean> {

    public XsdAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, XghdXsdBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
