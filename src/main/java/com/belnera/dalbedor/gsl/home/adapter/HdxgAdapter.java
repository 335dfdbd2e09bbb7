/*
 * Maps the public fields name, iacName and updateTime of XghdBean onto the three row texts. The
 * update time is shown unformatted, just as received.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.XghdBean;

/**
 * Lists activities: name, unit and update time.
 */
public class HdxgAdapter extends PublicityRowAdapter<XghdBean> {

    public HdxgAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, XghdBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
